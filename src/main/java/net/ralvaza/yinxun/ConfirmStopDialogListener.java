package net.ralvaza.yinxun;

import android.content.DialogInterface;

/**
 * Clears the ad link record, then refreshes the buttons so they reflect the cleared state.
 */
class ConfirmStopDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AudioActivity activity;

    ConfirmStopDialogListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.clearAdLinkRecord();
        activity.updateActionButtons();
    }
}
