/*
 * Stand-in for the Google Cast framework's SessionManager: no device is ever found, so there is never
 * a current session and there is nothing to end.
 */
package com.google.android.gms.cast.framework;

public class SessionManager {
    public CastSession getCurrentCastSession() {
        return null;
    }

    public void endCurrentSession(boolean stopCasting) {
    }
}
