/*
 * Gives the cover button pressed feedback: on touch down it shows the pressed variant of the pause
 * or play bitmap, and on release the normal variant, chosen by the activity's isPlaying flag.
 */
package net.ralvaza.yinxun;

import android.view.MotionEvent;
import android.view.View;

class AudioPlayTouchListener
    implements View.OnTouchListener
{

    final AudioActivity activity;

    AudioPlayTouchListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Which image is used follows isPlaying.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (activity.isPlaying)
                activity.coverButton.setImageBitmap(activity.pausePressBitmap);
            else
                activity.coverButton.setImageBitmap(activity.playPressBitmap);
        } else
        if (event.getAction() == MotionEvent.ACTION_UP)
            if (activity.isPlaying)
                activity.coverButton.setImageBitmap(activity.pauseBitmap);
            else
                activity.coverButton.setImageBitmap(activity.playBitmap);
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs on release.
        return false;
    }
}
