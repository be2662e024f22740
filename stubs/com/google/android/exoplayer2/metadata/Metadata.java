/*
 * Stand-in for ExoPlayer's metadata.Metadata: the entries of timed metadata found in a stream.
 */
package com.google.android.exoplayer2.metadata;

public class Metadata {
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
