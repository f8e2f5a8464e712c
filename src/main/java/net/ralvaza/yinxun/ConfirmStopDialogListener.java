package net.ralvaza.yinxun;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Clears the ad link record, tells the user the favourite is gone, then refreshes the buttons so
 * they reflect the cleared state.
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
        Toast.makeText(activity, "已从收藏夹删除", Toast.LENGTH_SHORT).show();
        activity.updateActionButtons();
    }
}
