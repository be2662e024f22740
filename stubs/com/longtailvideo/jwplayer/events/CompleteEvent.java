/*
 * Stand-in for the JW Player SDK's CompleteEvent.
 */
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
