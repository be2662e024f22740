/*
 * Stand-in for a JW Player SDK internal helper (cast.d): whether a caption track has a file to send.
 */
package com.longtailvideo.jwplayer.cast;

public class d {
    public static boolean b(String file) {
        return file != null && !file.isEmpty();
    }
}
