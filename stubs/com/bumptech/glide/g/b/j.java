// Stand-in for Glide's simple target (obfuscated name g.b.j kept as the app calls it).
package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

public abstract class j<Z> {
    /** Receives the placeholder at the start and the error image on failure. */
    public abstract void a(Drawable drawable);

    /** Receives the loaded image. */
    public abstract void a(Z resource, com.bumptech.glide.g.a.c<? super Z> animation);
}
