/*
 * Glide target like AudioFadedImageTarget but without dimming: the background view shows the start
 * drawable, then the loaded image, and the view is passed to the activity's fitCover.
 */
package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class AudioImageTarget extends SimpleTarget<GlideDrawable>
{
    final AudioActivity activity;

    AudioImageTarget(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(Drawable drawable)
    {
        activity.backgroundView.setImageDrawable(drawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation)
    {
        activity.backgroundView.setImageDrawable(resource);
        // Alpha is not touched here, so any alpha already on backgroundView stays as it was.
        activity.fitCover(activity.backgroundView);
    }
}
