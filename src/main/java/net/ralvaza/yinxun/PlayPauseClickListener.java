/*
 * Play/pause toggle: it pauses when isPlaying is set, otherwise plays the activity's audio with
 * its service callback.
 */
package net.ralvaza.yinxun;

import android.view.View;

class PlayPauseClickListener
    implements View.OnClickListener
{
    final AudioActivity activity;

    PlayPauseClickListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Does nothing while audioService is null, and play also needs audio to be set.
        if (activity.audioService != null)
            if (activity.isPlaying)
                activity.audioService.pause();
            else
            if (activity.audio != null)
                activity.audioService.play(activity.audio, activity.serviceCallback);
    }
}
