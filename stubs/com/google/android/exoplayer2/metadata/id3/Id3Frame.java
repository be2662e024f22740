/*
 * Stand-in for ExoPlayer's Id3Frame: a metadata entry that is an ID3 frame.
 */
package com.google.android.exoplayer2.metadata.id3;

import com.google.android.exoplayer2.metadata.Metadata;

public abstract class Id3Frame implements Metadata.Entry {
}
