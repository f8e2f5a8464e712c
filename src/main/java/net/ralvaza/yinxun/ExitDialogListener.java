package net.ralvaza.yinxun;

import android.content.DialogInterface;

/**
 * The favourite record is removed before the activity finishes.
 */
class ExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AudioActivity activity;

    ExitDialogListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.removeFavouriteRecord();
        activity.finish();
    }
}
