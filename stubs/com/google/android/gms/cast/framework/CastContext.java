/*
 * Stand-in for the Google Cast framework's CastContext: one per process, with its SessionManager.
 * No Cast device is ever found, so no session ever starts.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    /**
     * Unlike Cast, reads no OptionsProvider from the manifest.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
