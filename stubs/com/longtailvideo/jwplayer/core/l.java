/*
 * Stand-in for the JW Player SDK's internal playback state (core.l): the state last reported to the core
 * (q) and the playlist it loaded. Nothing renders here, so the position stays at the start.
 */
package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class l {
    PlayerState state = PlayerState.IDLE;
    final List<PlaylistItem> playlist = new ArrayList<>();

    public PlayerState a() {
        return state;
    }

    public PlaylistItem a(int index) {
        return playlist.get(index);
    }

    public double b() {
        return 0;
    }

    public int c() {
        return 0;
    }

    public boolean d() {
        return false;
    }
}
