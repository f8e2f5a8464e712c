// Stand-in for Glide's DiskCacheStrategy: the public name of c_2, whose constants it inherits.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy extends com.bumptech.glide.load.b.c_2 {
    private DiskCacheStrategy() {
    }
}
