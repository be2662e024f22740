/*
 * Stand-in for the Google Cast framework's MediaIntentReceiver: the names of the media notification's actions.
 */
package com.google.android.gms.cast.framework.media;

public class MediaIntentReceiver {
    public static final String ACTION_SKIP_NEXT = "SKIP_NEXT";
    public static final String ACTION_TOGGLE_PLAYBACK = "TOGGLE_PLAYBACK";
    public static final String ACTION_STOP_CASTING = "STOP_CASTING";
}
