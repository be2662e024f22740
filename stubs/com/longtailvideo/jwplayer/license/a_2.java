/*
 * Stand-in for a JW Player SDK internal licence type that the player code names a_2 (its name clashes
 * with a package): the licence info, whose key (a) is absent.
 */
package com.longtailvideo.jwplayer.license;

public class a_2 {
    public String a;
}
