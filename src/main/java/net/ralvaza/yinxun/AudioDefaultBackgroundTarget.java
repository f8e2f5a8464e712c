/*
 * A Glide target that sets the cover button's background from a load. The placeholder is shown
 * when loading starts and the loaded image once it is ready. The animation argument is ignored, so
 * the image replaces the placeholder at once.
 */
package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image target that paints coverButton's background. It keeps no state of its own.
 */
class AudioDefaultBackgroundTarget extends SimpleTarget<GlideDrawable>
{
    final AudioActivity activity;

    AudioDefaultBackgroundTarget(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(Drawable drawable)
    {
        // drawable is null when the request has no placeholder, and that clears the background.
        activity.coverButton.setBackgroundDrawable(drawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation)
    {
        activity.coverButton.setBackgroundDrawable(resource);
    }
}
