// Stand-in for Glide's GlideDrawable (obfuscated name load.resource.b.b): the loaded image, wrapping any Drawable.
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class b extends DrawableWrapper {
    public b(Drawable drawable) {
        super(drawable);
    }
}
