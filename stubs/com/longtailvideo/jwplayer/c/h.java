/*
 * Stand-in for a JW Player SDK internal type (c.h): told when a Cast session has started.
 */
package com.longtailvideo.jwplayer.c;

public interface h {
    void a();
}
