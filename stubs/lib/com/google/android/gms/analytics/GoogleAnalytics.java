// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics
// (play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static volatile GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (GoogleAnalytics.class) {
                if (instance == null) {
                    instance = new GoogleAnalytics();
                }
            }
        }
        return instance;
    }

    /** A tracker configured by the given XML resource (e.g. R.xml.global_tracker). */
    public Tracker newTracker(int configResId) {
        // configResId is ignored here, unlike GoogleAnalytics, which configures the tracker from
        // it.
        return new Tracker();
    }
}
