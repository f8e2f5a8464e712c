package net.ralvaza.yinxun;

import android.view.View;

/**
 * Starts recording after a long press on the hold button.
 */
class HoldLongClickListener
    implements android.view.View.OnLongClickListener
{
    final HoldRecorderFragment activity;

    HoldLongClickListener(HoldRecorderFragment holdrecorderfragment)
    {
        activity = holdrecorderfragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (!activity.isRecording)
            activity.startRecording();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
