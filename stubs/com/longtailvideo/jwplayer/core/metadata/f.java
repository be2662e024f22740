/*
 * Stand-in for a JW Player SDK internal type (core.metadata.f): the kinds of media provider.
 */
package com.longtailvideo.jwplayer.core.metadata;

public enum f {
    PLAYER_PROVIDER, CAST_PROVIDER
}
