/*
 * Ends hold-mode recording when the finger lifts off the button.
 */
package net.ralvaza.yinxun;

import android.view.MotionEvent;
import android.view.View;

class HoldTouchListener
    implements View.OnTouchListener
{
    final HoldRecorderFragment fragment;

    HoldTouchListener(HoldRecorderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Lifting without an active recording does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.isRecording)
            fragment.stopRecording();
        // Returning false lets the event reach the button itself, which its long-click detection
        // depends on.
        return false;
    }
}
