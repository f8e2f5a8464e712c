/*
 * Glide target that paints the activity's cover button background, first with the drawable passed
 * in when a load starts and then with the loaded drawable once it arrives.
 */
package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class AudioBackgroundTarget extends SimpleTarget<GlideDrawable>
{
    final AudioActivity activity;

    AudioBackgroundTarget(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(Drawable drawable)
    {
        activity.coverButton.setBackgroundDrawable(drawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation)
    {
        // Replaces the drawable set in onLoadStarted; the animation argument is ignored, so no
        // transition runs.
        activity.coverButton.setBackgroundDrawable(resource);
    }
}
