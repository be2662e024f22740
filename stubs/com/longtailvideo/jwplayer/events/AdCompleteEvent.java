/*
 * Stand-in for the JW Player SDK's AdCompleteEvent.
 */
package com.longtailvideo.jwplayer.events;

public class AdCompleteEvent {
}
