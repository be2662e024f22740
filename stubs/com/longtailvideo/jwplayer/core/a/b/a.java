/*
 * Stand-in for the JW Player SDK's internal ad event types (core.a.b.a), for the dispatcher g.
 */
package com.longtailvideo.jwplayer.core.a.b;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

public enum a implements g.Type {
    AD_COMPLETE, AD_PAUSE, AD_PLAY;

    @Override
    public void call(Object listener, Object event) {
        switch (this) {
            case AD_COMPLETE:
                ((AdvertisingEvents.OnAdCompleteListener) listener).onAdComplete((AdCompleteEvent) event);
                break;
            case AD_PAUSE:
                ((AdvertisingEvents.OnAdPauseListener) listener).onAdPause((AdPauseEvent) event);
                break;
            default:
                ((AdvertisingEvents.OnAdPlayListener) listener).onAdPlay((AdPlayEvent) event);
        }
    }
}
