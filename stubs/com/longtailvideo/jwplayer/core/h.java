/*
 * Stand-in for a JW Player SDK internal type (core.h): the states a media provider reports to the core.
 */
package com.longtailvideo.jwplayer.core;

public enum h {
    BUFFERING, PLAYING, PAUSED, COMPLETE
}
