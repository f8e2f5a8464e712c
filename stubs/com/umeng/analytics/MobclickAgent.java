// Stand-in for UMeng's MobclickAgent analytics; logs only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String TAG = "Analytics";

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void openActivityDurationTrack(boolean on) {
        Log.d(TAG, "activity duration tracking " + on);
    }

    /**
     * Nothing is installed here; UMeng's version turns its capture of uncaught-exception reports
     * on or off.
     */
    public static void setCatchUncaughtExceptions(boolean on) {
        Log.d(TAG, "catch uncaught exceptions " + on);
    }

    /** Event with attributes and a value. */
    public static void onEventValue(Context context, String event, Map<String, String> attrs, int value) {
        Log.d(TAG, "event " + event + " " + attrs + " value " + value);
    }
}
