/*
 * Stand-in for the JW Player SDK's ViewableEvent: whether the player is now viewable.
 */
package com.longtailvideo.jwplayer.events;

public class ViewableEvent {
    private final boolean viewability;

    public ViewableEvent(boolean viewability) {
        this.viewability = viewability;
    }

    public boolean getViewability() {
        return viewability;
    }
}
