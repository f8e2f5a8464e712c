/*
 * Attached to a dialog button, and which is ignored, so any button it is set on deletes.
 * removeHintRecord runs first, and only then does finish close AudioActivity.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

/**
 * The favourite record is removed before the activity finishes.
 */
class DeleteAudioDialogListener
    implements DialogInterface.OnClickListener
{
    final AudioActivity activity;

    DeleteAudioDialogListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.removeHintRecord();
        activity.finish();
    }
}
