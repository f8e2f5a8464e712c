// Stand-in for Glide's RequestManager.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** An image address (http). */
    public DrawableRequestBuilder load(String url) {
        return new DrawableRequestBuilder(context, url);
    }

    /** A drawable resource id. */
    public DrawableRequestBuilder load(Integer resId) {
        return new DrawableRequestBuilder(context, resId);
    }
}
