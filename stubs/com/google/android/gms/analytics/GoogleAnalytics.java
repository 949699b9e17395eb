/*
 * Each getInstance call makes a new object, whereas the SDK returns one shared singleton.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's entry point. There is no analytics server here: its trackers
 * write each hit to the Android log.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
