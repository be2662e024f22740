/*
 * Stand-in for a JW Player SDK internal helper (g.a.a) that would make the web player page's key from
 * the licence key. The licence always refuses, so no key is made: both steps give null.
 */
package com.longtailvideo.jwplayer.g.a;

public class a {
    public static byte[] b(String licenceKey, String value) {
        return null;
    }

    public static byte[] a(byte[] derived, String value) {
        return null;
    }
}
