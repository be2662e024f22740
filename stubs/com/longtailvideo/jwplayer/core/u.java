/*
 * Stand-in for the JW Player SDK's internal web player (core.u): the context and WebView its page is
 * loaded into, the analytics values the page is given, the local files the page may load, and the values
 * its key would be made from (none here: no key is made). It keeps the core loader it is registered with.
 */
package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.c.d;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class u {
    public final Context a_3;
    public final WebView b_3;
    public final Analytics i_2 = new Analytics();
    public final LocalFiles n = new LocalFiles();
    public final KeyValues p_2 = new KeyValues();
    private d loader;

    public u(Context context, WebView webView) {
        this.a_3 = context;
        this.b_3 = webView;
    }

    public void a(d loader) {
        this.loader = loader;
    }

    public void b(d loader) {
        if (this.loader == loader) {
            this.loader = null;
        }
    }

    public static final class Analytics {
        private final JSONObject values = new JSONObject();

        public JSONObject toJson() {
            return values;
        }
    }

    public static final class LocalFiles {
        private final List<String> paths = new ArrayList<>();

        public void a(String path) {
            paths.add(path);
        }
    }

    public static final class KeyValues {
        public String a() {
            return null;
        }

        public String b() {
            return null;
        }
    }
}
