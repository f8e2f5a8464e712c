package net.ralvaza.yinxun;

import android.content.DialogInterface;

/**
 * No action on click. The dialog closes by itself.
 */
class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AudioActivity activity;

    CancelDialogListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
