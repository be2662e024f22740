/*
 * Stand-in for a JW Player SDK internal type (player.h): a track type's formats and the index of the
 * selected one.
 */
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Format;

import java.util.List;

public interface h {
    List<Format> a(int trackType);

    int b(int trackType);
}
