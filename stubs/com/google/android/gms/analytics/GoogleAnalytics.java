/*
 * Stand-in for Google Analytics (play-services-analytics), which no registry here serves: a
 * service that is not rebuilt. It hands out trackers that keep what they are sent on this device
 * and report nothing remote.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Ignores the tracking id, unlike Google Analytics.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
