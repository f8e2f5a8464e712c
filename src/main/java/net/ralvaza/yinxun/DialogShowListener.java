/*
 * After the edit dialog shows, swaps its positive button's handler for UrlValidateClickListener,
 * so that button no longer closes the dialog on its own and invalid input keeps it open.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

    final AudioActivity activity;

    DialogShowListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.editDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new UrlValidateClickListener(this));
    }
}
