package com.salesforce.marketingcloud.api.request;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory response cache shared by the static *Service classes. Each entry expires after the
 * number of seconds given when it was stored.
 */
public class CacheService {

    private static final ConcurrentHashMap<String, Entry> sCache = new ConcurrentHashMap<>();

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * @return the value stored under key, or null when there is none or it has expired.
     */
    public static Object getCache(String key) {
        Entry entry = sCache.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            sCache.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    public static void updateCache(String key, Object value, int ttlSeconds) {
        if (value == null) {
            sCache.remove(key);
            return;
        }
        sCache.put(key, new Entry(value, SystemClock.elapsedRealtime() + ttlSeconds * 1000L));
    }

    public static void removeFromCache(String key) {
        sCache.remove(key);
    }

    /**
     * Drops every entry, e.g. when the user logs out.
     */
    public static void clearCache() {
        sCache.clear();
    }
}
