/*
 * Refreshes the recorder timer display and reposts itself every 200 ms, never stopping on its own.
 */
package net.ralvaza.yinxun;

class RecordTimerRunnable
    implements Runnable
{
    final RecorderActivity activity;

    RecordTimerRunnable(RecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.updateTimer();
        activity.handler.postDelayed(this, 200L);
    }
}
