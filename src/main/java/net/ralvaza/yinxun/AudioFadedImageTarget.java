/*
 * Glide target for the activity's background image view. It shows the drawable passed at load
 * start, then shows the loaded image, passes the view to the activity's fitCover and dims it to
 * 15% opacity.
 */
package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class AudioFadedImageTarget extends SimpleTarget<GlideDrawable>
{
    final AudioActivity activity;

    AudioFadedImageTarget(AudioActivity activity)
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
        // Runs after the new drawable is set, so fitCover is applied to the view holding the
        // loaded image.
        activity.fitCover(activity.backgroundView);
        // Only the loaded image is dimmed. The drawable passed to onLoadStarted keeps its current
        // alpha.
        activity.backgroundView.setAlpha(0.15F);
    }
}
