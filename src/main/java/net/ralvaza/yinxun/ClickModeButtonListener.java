package net.ralvaza.yinxun;

import android.view.View;

/**
 * Toggles recording on each tap. Both fragment methods guard on isRecording, so a stray call
 * changes nothing.
 */
class ClickModeButtonListener
    implements android.view.View.OnClickListener
{
    final ClickRecorderFragment activity;

    ClickModeButtonListener(ClickRecorderFragment clickrecorderfragment)
    {
        activity = clickrecorderfragment;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.isRecording)
        {
            activity.stopRecording();
        } else
        {
            activity.startRecording();
        }
    }
}
