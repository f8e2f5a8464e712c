package net.ralvaza.yinxun;

import android.view.View;

/**
 * Toggles playback. Nothing happens if the service is not bound.
 */
class PlayPauseClickListener
    implements android.view.View.OnClickListener
{
    final AudioActivity activity;

    PlayPauseClickListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onClick(View view)
    {
        // When not playing, a tap starts playback only if audio is set. Otherwise it is ignored.
        if (activity.audioService != null)
            if (activity.hasPendingLoad)
                activity.audioService.pause();
            else
            if (activity.audio != null)
                activity.audioService.play(activity.audio, activity.serviceCallback);
    }
}
