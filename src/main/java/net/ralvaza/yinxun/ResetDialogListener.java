package net.ralvaza.yinxun;

import android.content.DialogInterface;

/**
 * Leaves edit mode without saving.
 */
class ResetDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AudioActivity activity;

    ResetDialogListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // displayMode must be 0 before the refresh calls, which read it.
        activity.displayMode = 0;
        activity.updateInfo();
        activity.updateActionButtons();
    }
}
