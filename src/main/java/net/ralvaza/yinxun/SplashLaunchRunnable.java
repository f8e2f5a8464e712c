package net.ralvaza.yinxun;

import android.content.SharedPreferences;

/**
 * Counts launches per app version in private preferences, under the key "Version111".
 */
class SplashLaunchRunnable
    implements Runnable
{

    final SplashActivity activity;

    SplashLaunchRunnable(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    @Override
    public void run()
    {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("appRunCount", 0);
        int i = sharedpreferences.getInt((new StringBuilder()).append("Version").append(String.valueOf(111)).toString(), 0);
        // A count of 0 means this version has never launched, including after an update to a new
        // key.
        if (i == 0)
            activity.launchGuide();
        else
            activity.launchAudioList();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        String s = (new StringBuilder()).append("Version").append(String.valueOf(111)).toString();
        // The count is increased only after the launch branch has run. apply() writes it
        // asynchronously.
        int j = i + 1;
        editor.putInt(s, j);
        editor.apply();
    }
}
