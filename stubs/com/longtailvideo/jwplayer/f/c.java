/*
 * Stand-in for a JW Player SDK internal type (f.c): told of timed metadata found in the stream.
 */
package com.longtailvideo.jwplayer.f;

import com.google.android.exoplayer2.metadata.Metadata;

public interface c {
    void a(Metadata metadata);
}
