/*
 * Stand-in for a JW Player SDK internal helper (cast.c) that is handed each new Cast media status;
 * nothing here reads it.
 */
package com.longtailvideo.jwplayer.cast;

import com.google.android.gms.cast.MediaStatus;

public class c {
    public static void a(MediaStatus status) {
    }
}
