/*
 * Stand-in for the JW Player SDK's internal viewability event types (core.a.b.p), for the dispatcher g.
 */
package com.longtailvideo.jwplayer.core.a.b;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.events.ViewableEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public enum p implements g.Type {
    VIEWABLE;

    @Override
    public void call(Object listener, Object event) {
        ((VideoPlayerEvents.OnViewableListener) listener).onViewable((ViewableEvent) event);
    }
}
