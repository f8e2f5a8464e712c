// Stand-in for UMeng's analytics configuration (obfuscated name com.umeng.a.a_2 kept as the app calls it); logs only.
package com.umeng.a;

import android.util.Log;

public class a_2 {
    public static void a(boolean on) {
        Log.d(g.TAG, "config switch " + on);
    }
}
