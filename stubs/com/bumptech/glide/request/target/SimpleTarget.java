// Stand-in for Glide's SimpleTarget.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Implements no Target and takes no width and height, unlike Glide's SimpleTarget.
 */
public abstract class SimpleTarget<Z> {
    /** Receives the placeholder at the start. */
    public void onLoadStarted(Drawable placeholder) {
    }

    /** Receives the placeholder again when the load fails. */
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);
}
