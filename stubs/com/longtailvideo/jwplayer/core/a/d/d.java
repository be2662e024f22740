/*
 * Stand-in for a JW Player SDK internal type (core.a.d.d): told the message of a web player core result.
 */
package com.longtailvideo.jwplayer.core.a.d;

public interface d {
    void a(String message);
}
