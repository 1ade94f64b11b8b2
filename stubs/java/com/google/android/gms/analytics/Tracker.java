/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics-impl, not served).
 * Written from the app's calls: send(Map) and enableAutoActivityTracking(boolean). Nothing is
 * sent anywhere; hits are kept in memory so they can be read back.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean autoActivityTracking;

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        sentHits.add(Collections.unmodifiableMap(new HashMap<>(params)));
        Log.d(TAG, "hit for " + trackingId + ": " + params);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public boolean isAutoActivityTrackingEnabled() {
        return autoActivityTracking;
    }

    /** Every hit passed to send, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
