package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics v4 (play-services-analytics), which is not served. Only what the
 * app calls; no network: trackers keep their hits in memory.
 */
public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
