// Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders
// (play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Builds an event hit as the parameter map Tracker.send takes. */
    public static class EventBuilder {
        private final Map<String, String> map = new HashMap<>();

        public EventBuilder() {
            map.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            map.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            map.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            map.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }
}
