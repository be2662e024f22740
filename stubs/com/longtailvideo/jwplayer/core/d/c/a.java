/*
 * Stand-in for a JW Player SDK internal type (core.d.c.a): told when a WebView has finished an update.
 */
package com.longtailvideo.jwplayer.core.d.c;

import android.webkit.WebView;

public interface a {
    void a(WebView view);
}
