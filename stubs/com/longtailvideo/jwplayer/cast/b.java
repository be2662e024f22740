/*
 * Stand-in for the JW Player SDK's internal Cast media provider (cast.b); a is set while it autoplays.
 */
package com.longtailvideo.jwplayer.cast;

public class b extends com.longtailvideo.jwplayer.core.b.a {
    public boolean a;

    public b(String providerId) {
        super(providerId);
    }
}
