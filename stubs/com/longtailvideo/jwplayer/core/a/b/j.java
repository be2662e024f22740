/*
 * Stand-in for the JW Player SDK's internal playlist event types (core.a.b.j), for the dispatcher g.
 */
package com.longtailvideo.jwplayer.core.a.b;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public enum j implements g.Type {
    PLAYLIST_ITEM;

    @Override
    public void call(Object listener, Object event) {
        ((VideoPlayerEvents.OnPlaylistItemListener) listener).onPlaylistItem((PlaylistItemEvent) event);
    }
}
