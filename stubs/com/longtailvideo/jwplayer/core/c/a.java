/*
 * Stand-in for the JW Player SDK's internal web player core updater (core.c.a), which downloads the core
 * named by a manifest. Nothing is downloaded here: execute() tells its listener (a_2) that the core could
 * not be updated.
 */
package com.longtailvideo.jwplayer.core.c;

import android.content.Context;

public class a {
    public interface a_2 {
        void a(c result);
    }

    private final a_2 listener;

    public a(Context context, String manifestUrl, String coreDir, a_2 listener, byte updateType) {
        this.listener = listener;
    }

    public void execute() {
        listener.a(new c("The web player core cannot be downloaded"));
    }
}
