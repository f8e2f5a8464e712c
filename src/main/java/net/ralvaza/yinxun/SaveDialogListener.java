package net.ralvaza.yinxun;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Saves the edits first, then leaves edit mode and refreshes the screen.
 */
class SaveDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AudioActivity activity;

    SaveDialogListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.persistEdits();
        activity.displayMode = 0;
        activity.updateInfo();
        activity.updateActionButtons();
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), "\u5DF2\u4FDD\u5B58", 0).show();
    }
}
