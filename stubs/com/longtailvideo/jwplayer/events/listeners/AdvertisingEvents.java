/*
 * Stand-in for the JW Player SDK's AdvertisingEvents: the ad event listener interfaces.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;

public interface AdvertisingEvents {
    interface OnAdCompleteListener {
        void onAdComplete(AdCompleteEvent event);
    }

    interface OnAdPauseListener {
        void onAdPause(AdPauseEvent event);
    }

    interface OnAdPlayListener {
        void onAdPlay(AdPlayEvent event);
    }
}
