/*
 * Confirm handler: persists edits, returns the activity to MODE_VIEW, refreshes the info and
 * action buttons, then shows a short saved toast.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;
import android.widget.Toast;

class SaveDialogListener
    implements DialogInterface.OnClickListener
{
    final AudioActivity activity;

    SaveDialogListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.persistEdits();
        // Switched before the refresh calls so they draw the view state rather than the edit
        // state.
        activity.displayMode = AudioActivity.MODE_VIEW;
        activity.updateInfo();
        activity.updateActionButtons();
        Toast.makeText(activity.getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
    }
}
