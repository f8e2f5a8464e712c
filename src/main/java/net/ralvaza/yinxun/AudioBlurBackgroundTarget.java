package net.ralvaza.yinxun;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.b.b;

/**
 * Image target that paints coverButton's background. It keeps no state of its own.
 */
class AudioBlurBackgroundTarget extends com.bumptech.glide.g.b.j<b>
{
    final AudioActivity activity;

    AudioBlurBackgroundTarget(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void a(Drawable drawable)
    {
        activity.coverButton.setBackgroundDrawable(drawable);
    }

    @Override
    public void a(b resource, com.bumptech.glide.g.a.c<? super b> animation)
    {
        activity.coverButton.setBackgroundDrawable(resource);
    }
}
