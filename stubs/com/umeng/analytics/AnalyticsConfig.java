// Stand-in for UMeng's analytics configuration; logs only.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean on) {
        Log.d(MobclickAgent.TAG, "encrypt " + on);
    }
}
