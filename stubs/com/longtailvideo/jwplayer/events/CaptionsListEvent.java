/*
 * Stand-in for the JW Player SDK's CaptionsListEvent.
 */
package com.longtailvideo.jwplayer.events;

public class CaptionsListEvent {
}
