/*
 * Stand-in for a JW Player SDK internal type (core.a.d.c): takes the metadata events to send out.
 */
package com.longtailvideo.jwplayer.core.a.d;

import com.longtailvideo.jwplayer.events.MetaEvent;

public interface c {
    void a(MetaEvent event);
}
