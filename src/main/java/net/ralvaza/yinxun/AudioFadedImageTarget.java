package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.b.b;

/**
 * Like AudioImageTarget, but a loaded image is dimmed to 15% opacity.
 */
class AudioFadedImageTarget extends com.bumptech.glide.g.b.j<b>
{
    final AudioActivity activity;

    AudioFadedImageTarget(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void a(Drawable drawable)
    {
        activity.backgroundView.setImageDrawable(drawable);
    }

    @Override
    public void a(b resource, com.bumptech.glide.g.a.c<? super b> animation)
    {
        activity.backgroundView.setImageDrawable(resource);
        activity.fitCover(activity.backgroundView);
        // Only the loaded image is dimmed. The drawable passed to a(Drawable) keeps its current
        // alpha.
        activity.backgroundView.setAlpha(0.15F);
    }
}
