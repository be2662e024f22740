/*
 * Stand-in for the JW Player SDK's PlaylistItem: a media file and its caption tracks.
 */
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;

public class PlaylistItem {
    private final String file;
    private final List<Caption> tracks = new ArrayList<>();

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public List<Caption> getTracks() {
        return tracks;
    }
}
