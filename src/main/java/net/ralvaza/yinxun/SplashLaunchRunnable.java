/*
 * Chooses the splash screen's next page from a run counter in the appRunCount preferences: a count
 * of zero opens the guide, anything else the audio list, and the counter is then incremented.
 */
package net.ralvaza.yinxun;

import android.content.Context;
import android.content.SharedPreferences;

class SplashLaunchRunnable
    implements Runnable
{

    final SplashActivity activity;

    SplashLaunchRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SharedPreferences preferences = activity.getSharedPreferences("appRunCount", Context.MODE_PRIVATE);
        // The key becomes "Version111"; a different number would start a fresh count at 0 and show
        // the guide again.
        String key = "Version" + String.valueOf(111);
        int runCount = preferences.getInt(key, 0);
        if (runCount == 0)
            activity.launchGuide();
        else
            activity.launchAudioList();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, runCount + 1);
        // apply writes to disk asynchronously, so the launch is not held up by the write.
        editor.apply();
    }
}
