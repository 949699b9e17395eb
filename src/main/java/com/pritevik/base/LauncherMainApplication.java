/*
 * Base application that creates a Google Analytics tracker at startup when the subclass supplies a
 * non-empty tracking id, and exposes the tracker and itself through static accessors; subclasses
 * decide the id and whether the build counts as debug.
 */
package com.pritevik.base;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public abstract class LauncherMainApplication extends Application {

    public static LauncherMainApplication mInstance;

    private static GoogleAnalytics mGoogleAnalytics;
    private static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        initializeGoogleAnalytics();
        mInstance = this;
    }

    private void initializeGoogleAnalytics() {
        String googleAnalyticID = googleAnalyticsId();
        // A null or empty id skips setup, so getGaTracker and getGaInstance return null, which
        // callers check before use.
        if(googleAnalyticID != null && googleAnalyticID.length() > 0) {
            mGoogleAnalytics = GoogleAnalytics.getInstance(this);
            mTracker = mGoogleAnalytics.newTracker(googleAnalyticID);
        }
    }

    public static Tracker getGaTracker() {
        return mTracker;
    }

    public static GoogleAnalytics getGaInstance() {
        return mGoogleAnalytics;
    }

    public abstract boolean isDebug();

    public abstract String googleAnalyticsId();
}
