/*
 * Stand-in for a JW Player SDK internal type (c.k): told whether playback now goes to a Cast device.
 */
package com.longtailvideo.jwplayer.c;

public interface k {
    void a(boolean casting);
}
