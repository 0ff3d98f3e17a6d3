// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker
// (play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Keeps the hits sent through it; delivering them to an analytics service is not rebuilt here. */
public class Tracker {
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public void send(Map<String, String> params) {
        hits.add(params);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
