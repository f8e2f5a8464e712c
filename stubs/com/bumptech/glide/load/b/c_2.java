// Stand-in for Glide's disk cache strategy constants (obfuscated name load.b.c_2); DiskCacheStrategy is its other name.
package com.bumptech.glide.load.b;

public class c_2 {
    /** Keep fetched images on disk (the stand-in's only strategy, also its default). */
    public static final c_2 ALL = new c_2();

    protected c_2() {
    }
}
