// Stand-in for Glide's StringSignature: part of the disk cache key.
package com.bumptech.glide.signature;

/**
 * No equals or hashCode here, so equal keys don't match; Glide's compares the key strings.
 */
public class StringSignature {
    private final String key;

    public StringSignature(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
