/*
 * Stand-in for the JW Player SDK's ErrorEvent.
 */
package com.longtailvideo.jwplayer.events;

public class ErrorEvent {
}
