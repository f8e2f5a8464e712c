// Stand-in for Glide's request manager (obfuscated name m kept as the app calls it).
package com.bumptech.glide;

import android.content.Context;

public class m {
    final Context context;

    m(Context context) {
        this.context = context;
    }

    public static m a(Context context) {
        return new m(context);
    }

    public static m c(Context context) {
        return a(context);
    }

    /** An image address (http). */
    public DrawableRequestBuilder load(String url) {
        return new DrawableRequestBuilder(context, url);
    }

    /** A drawable resource id. */
    public DrawableRequestBuilder load(Integer resId) {
        return new DrawableRequestBuilder(context, resId);
    }

    public DrawableRequestBuilder a(String url) {
        return load(url);
    }

    public DrawableRequestBuilder a(Integer resId) {
        return load(resId);
    }
}
