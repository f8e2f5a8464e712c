// Stand-in for Glide's entry point; hands on to the request manager m.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static m with(Context context) {
        return m.a(context);
    }
}
