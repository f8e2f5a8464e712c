// Stand-in for Glide's DiskCacheStrategy.
package com.bumptech.glide.load.engine;

/**
 * Glide also has NONE, SOURCE and RESULT.
 */
public enum DiskCacheStrategy {
    /** Keep fetched images on disk (the stand-in's only strategy, also its default). */
    ALL
}
