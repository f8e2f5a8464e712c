// Stand-in for Glide's GlideAnimation (obfuscated name g.a.c); the stand-in does not animate and passes null.
package com.bumptech.glide.g.a;

public interface c<R> {
}
