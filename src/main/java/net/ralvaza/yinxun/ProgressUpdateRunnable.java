/*
 * Progress poller: each run passes position and duration to updateProgress and reposts itself
 * after 100 ms, stopping once the service is null or not playing.
 */
package net.ralvaza.yinxun;

class ProgressUpdateRunnable
    implements Runnable
{
    final AudioActivity activity;

    ProgressUpdateRunnable(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.audioService != null && activity.audioService.isPlaying())
        {
            activity.updateProgress(activity.audioService.getCurrentPosition(), activity.audioService.getDuration());
            activity.handler.postDelayed(this, 100L);
        }
    }
}
