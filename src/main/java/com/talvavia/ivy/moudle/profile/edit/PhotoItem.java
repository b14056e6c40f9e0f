/*
 * Immutable value whose position and path are set once in the constructor and then only read.
 */
package com.talvavia.ivy.moudle.profile.edit;

/**
 * A photo slot: its place and its picture ("" for an empty slot that adds one).
 */
public class PhotoItem {
    private final int index;
    private final String path;

    public PhotoItem(int index, String path) {
        this.index = index;
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }
}
