package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which no registry here serves. Its trackers keep the hits they are
 * sent instead of sending them.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // New each call, unlike the library's singleton.
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
