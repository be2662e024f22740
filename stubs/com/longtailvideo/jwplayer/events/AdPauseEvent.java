/*
 * Stand-in for the JW Player SDK's AdPauseEvent.
 */
package com.longtailvideo.jwplayer.events;

public class AdPauseEvent {
}
