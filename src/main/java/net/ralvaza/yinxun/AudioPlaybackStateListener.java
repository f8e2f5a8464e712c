/*
 * Mirrors player service events onto the audio screen. Start, pause, stop and completion set the
 * activity's isPlaying flag, swap the play/pause bitmap, and post or cancel the progress runnable
 * on the activity handler. Load start and finish set the description text.
 */
package net.ralvaza.yinxun;

class AudioPlaybackStateListener
    implements AudioPlayerService.PlaybackListener
{
    final AudioActivity activity;

    AudioPlaybackStateListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        activity.isPlaying = false;
        activity.coverButton.setImageBitmap(activity.playBitmap);
        activity.handler.removeCallbacks(activity.progressRunnable);
        // Passing 0 and -1 resets the progress display on completion, as onStop does; onPause
        // skips this so the last position stays shown.
        activity.updateProgress(0, -1);
    }

    @Override
    public void onLoadFinish()
    {
        // Falls back to an ellipsis when the activity has no audio set.
        if (activity.audio != null)
            activity.descView.setText(activity.audio.getDescription());
        else
            activity.descView.setText("...");
    }

    @Override
    public void onLoadStart()
    {
        activity.descView.setText("加载中...");
    }

    @Override
    public void onPause()
    {
        activity.isPlaying = false;
        activity.coverButton.setImageBitmap(activity.playBitmap);
        activity.handler.removeCallbacks(activity.progressRunnable);
    }

    @Override
    public void onStart()
    {
        // PlayPauseClickListener and AudioPlayTouchListener
        // rely on this.
        activity.isPlaying = true;
        activity.coverButton.setImageBitmap(activity.pauseBitmap);
        // The first progress tick comes 100 ms later; ProgressUpdateRunnable then reposts itself
        // while the service reports playing.
        activity.handler.postDelayed(activity.progressRunnable, 100L);
    }

    @Override
    public void onStop()
    {
        activity.isPlaying = false;
        activity.coverButton.setImageBitmap(activity.playBitmap);
        activity.handler.removeCallbacks(activity.progressRunnable);
        activity.updateProgress(0, -1);
    }
}
