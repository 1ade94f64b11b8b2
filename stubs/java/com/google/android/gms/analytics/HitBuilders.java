/*
 * Stand-in for Google Analytics' HitBuilders (play-services-analytics-impl, not served).
 * Written from the app's calls: new HitBuilders.EventBuilder().setCategory/setAction/setLabel
 * then build(), whose map is handed to Tracker.send(Map).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Builds an event hit as measurement-protocol parameters: "&t" = "event", and "&ec", "&ea",
     * "&el" for category, action and label. A null value leaves its parameter out.
     */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }

        private EventBuilder set(String key, String value) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
            return this;
        }
    }
}
