// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker
// (play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

import java.util.Map;

/** Takes the hits the app sends; delivering them to an analytics service is not rebuilt here. */
public class Tracker {
    public void send(Map<String, String> params) {
    }
}
