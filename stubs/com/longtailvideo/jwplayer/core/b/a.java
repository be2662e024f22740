/*
 * Stand-in for the JW Player SDK's internal media provider (core.b.a): has an id and keeps what it was
 * loaded with (e and f). Nothing renders here, so stopping, seeking and subtitle tracks change nothing.
 */
package com.longtailvideo.jwplayer.core.b;

public class a {
    public String e;
    public String f;
    private String providerId;

    public a(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void load(String providerId, String e, String tag, String f, String extra, boolean b1, float position,
            boolean b2, float rate) {
        this.e = e;
        this.f = f;
    }

    public void setSubtitlesTrack(int track) {
    }

    public void stop() {
    }

    public void a(long positionMs) {
    }
}
