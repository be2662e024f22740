/*
 * Stand-in for a JW Player SDK internal licence type (license.a.c): the features a licence may cover.
 */
package com.longtailvideo.jwplayer.license.a;

public enum c {
    CASTING
}
