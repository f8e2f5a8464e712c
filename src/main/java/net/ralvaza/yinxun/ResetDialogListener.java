package net.ralvaza.yinxun;

import android.content.DialogInterface;

/**
 * Leaves edit mode without saving.
 */
class ResetDialogListener
    implements DialogInterface.OnClickListener
{
    final AudioActivity activity;

    ResetDialogListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // displayMode must be MODE_VIEW before the refresh calls, which read it.
        activity.displayMode = AudioActivity.MODE_VIEW;
        activity.updateInfo();
        activity.updateActionButtons();
    }
}
