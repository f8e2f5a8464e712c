package net.ralvaza.yinxun;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops a hold-mode recording when the finger lifts.
 */
class HoldTouchListener
    implements android.view.View.OnTouchListener
{
    final HoldRecorderFragment activity;

    HoldTouchListener(HoldRecorderFragment holdrecorderfragment)
    {
        activity = holdrecorderfragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is MotionEvent.ACTION_UP. Lifting without an active recording does nothing.
        if (motionevent.getAction() == 1 && activity.isRecording)
            activity.stopRecording();
        // Returning false lets the button still detect the long press that starts recording.
        return false;
    }
}
