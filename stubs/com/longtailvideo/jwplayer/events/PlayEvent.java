/*
 * Stand-in for the JW Player SDK's PlayEvent.
 */
package com.longtailvideo.jwplayer.events;

public class PlayEvent {
}
