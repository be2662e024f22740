/*
 * Stand-in for the JW Player SDK's PlayerState.
 */
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE
}
