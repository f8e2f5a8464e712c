// Stand-in for Glide's GlideAnimation; the stand-in does not animate and passes null.
package com.bumptech.glide.request.animation;

/**
 * Glide's GlideAnimation declares animate(); this one declares nothing.
 */
public interface GlideAnimation<R> {
}
