/*
 * Stand-in for the JW Player SDK's PauseEvent.
 */
package com.longtailvideo.jwplayer.events;

public class PauseEvent {
}
