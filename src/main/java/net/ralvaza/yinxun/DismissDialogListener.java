/*
 * Dialog button handler that takes no action on click; it holds the activity reference but does
 * not use it.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

class DismissDialogListener
    implements DialogInterface.OnClickListener
{
    final AudioActivity activity;

    DismissDialogListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
