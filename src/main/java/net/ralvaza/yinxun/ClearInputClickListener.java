/*
 * Dialog button handler that empties the activity's ad link input and then dismisses its edit
 * dialog.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

class ClearInputClickListener implements DialogInterface.OnClickListener {

    final AudioActivity activity;

    ClearInputClickListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adLinkInput.setText("");
        activity.editDialog.dismiss();
    }
}
