package net.ralvaza.yinxun;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows pressed variants of the play or pause image while the cover button is held.
 */
class AudioPlayTouchListener
    implements android.view.View.OnTouchListener
{

    final AudioActivity activity;

    AudioPlayTouchListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Which image is used follows hasPendingLoad.
        if (motionevent.getAction() == 0)
        {
            if (activity.hasPendingLoad)
                activity.coverButton.setImageBitmap(activity.pausePressBitmap);
            else
                activity.coverButton.setImageBitmap(activity.playPressBitmap);
        } else
        if (motionevent.getAction() == 1)
            if (activity.hasPendingLoad)
                activity.coverButton.setImageBitmap(activity.pauseBitmap);
            else
                activity.coverButton.setImageBitmap(activity.playBitmap);
        // Returning false lets the click listener still receive the tap.
        return false;
    }
}
