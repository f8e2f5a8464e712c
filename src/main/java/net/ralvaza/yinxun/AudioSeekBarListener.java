/*
 * Seeks playback only when the user lets go of the seek bar; progress changes while dragging are
 * ignored.
 */
package net.ralvaza.yinxun;

import android.widget.SeekBar;

class AudioSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
{
    final AudioActivity activity;

    AudioSeekBarListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Seeks only if the service's current audio is the one this screen shows, compared by id;
        // the bar's progress goes to seekTo unchanged.
        if (activity.audioService != null && activity.audio != null && activity.audioService.getCurrentAudio().getId().equals(activity.audio.getId()))
            activity.audioService.seekTo(seekBar.getProgress());
    }
}
