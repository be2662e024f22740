/*
 * Stand-in for a JW Player SDK internal class that the player code names a_2 (its name clashes with a
 * package): the build flags the web player loader reads. As set, it picks the non-debug page.
 */
package com.longtailvideo.jwplayer;

public class a_2 {
    public static final boolean b = false;
    public static final boolean c = true;
}
