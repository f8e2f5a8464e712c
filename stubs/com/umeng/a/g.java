// Stand-in for UMeng's MobclickAgent analytics (obfuscated name com.umeng.a.g kept as the app calls it); logs only.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class g {
    static final String TAG = "Analytics";

    /** Activity paused. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** Activity resumed. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** Page shown. */
    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    /** Page left. */
    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** Activity duration tracking on or off. */
    public static void d(boolean on) {
        Log.d(TAG, "activity duration tracking " + on);
    }

    /** Catching uncaught exceptions on or off. */
    public static void e(boolean on) {
        Log.d(TAG, "catch uncaught exceptions " + on);
    }

    /** Event with attributes and a value. */
    public static void a(Context context, String event, Map<String, String> attrs, int value) {
        Log.d(TAG, "event " + event + " " + attrs + " value " + value);
    }
}
