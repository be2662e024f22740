/*
 * Stand-in for the JW Player SDK's internal web player core result (core.c.c); b is its message.
 */
package com.longtailvideo.jwplayer.core.c;

public class c {
    public final String b;

    public c(String message) {
        this.b = message;
    }
}
