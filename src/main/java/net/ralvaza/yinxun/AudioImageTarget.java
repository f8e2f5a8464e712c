package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.b.b;

/**
 * Image target that fills backgroundView. The loaded image is rescaled with fitCover.
 */
class AudioImageTarget extends com.bumptech.glide.g.b.j<b>
{
    final AudioActivity activity;

    AudioImageTarget(AudioActivity audioactivity)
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
        // fitCover runs after setImageDrawable so it measures the new image.
        activity.backgroundView.setImageDrawable(resource);
        activity.fitCover(activity.backgroundView);
    }
}
