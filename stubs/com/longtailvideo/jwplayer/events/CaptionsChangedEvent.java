/*
 * Stand-in for the JW Player SDK's CaptionsChangedEvent: the caption track now chosen.
 */
package com.longtailvideo.jwplayer.events;

public class CaptionsChangedEvent {
    private final int currentTrack;

    public CaptionsChangedEvent(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }
}
