/*
 * Stand-in for the JW Player SDK's internal caption event types (core.a.b.d), for the dispatcher g.
 */
package com.longtailvideo.jwplayer.core.a.b;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.events.CaptionsChangedEvent;
import com.longtailvideo.jwplayer.events.CaptionsListEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public enum d implements g.Type {
    CAPTIONS_CHANGED, CAPTIONS_LIST;

    @Override
    public void call(Object listener, Object event) {
        if (this == CAPTIONS_CHANGED) {
            ((VideoPlayerEvents.OnCaptionsChangedListener) listener).onCaptionsChanged((CaptionsChangedEvent) event);
        } else {
            ((VideoPlayerEvents.OnCaptionsListListener) listener).onCaptionsList((CaptionsListEvent) event);
        }
    }
}
