/*
 * Stand-in for the JW Player SDK's AdPlayEvent.
 */
package com.longtailvideo.jwplayer.events;

public class AdPlayEvent {
}
