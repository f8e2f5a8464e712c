// Stand-in for Glide's GlideDrawable: the loaded image, wrapping any Drawable.
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Glide's GlideDrawable is abstract and Animatable, not a wrapper around another drawable.
 */
public class GlideDrawable extends DrawableWrapper {
    public GlideDrawable(Drawable drawable) {
        super(drawable);
    }
}
