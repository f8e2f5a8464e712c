// Stand-in for Glide's StringSignature (obfuscated name h.d): part of the disk cache key.
package com.bumptech.glide.h;

public class d {
    private final String key;

    public d(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
