package com.salesforce.marketingcloud.core.notifications.inapp;

import android.util.SparseArray;

/**
 * Represents the various notification settings for a SharedPreference
 * using Integers.
 */
public enum NotificationSetting {
    /**
     * These numbers are persisted in SharedPreferences. Changing them would change the meaning of
     * settings already saved.
     */
    OFF(0),
    DAILY(1),
    WEEKLY(2);

    private int value;
    private static SparseArray<NotificationSetting> cachedValues = new SparseArray<>();

    NotificationSetting(int value) {
        this.value = value;
    }

    static {
        for (NotificationSetting ns : values()) {
            cachedValues.put(ns.value, ns);
        }
    }

    /**
     * Gets a notification setting based on an integer
     * @param value The integer value
     * @return The notification setting
     */
    public static NotificationSetting valueOf(int value) {
        // Returns null for an integer with no setting.
        return cachedValues.get(value);
    }

    /**
     * Gets the integer value of a notification setting
     * @return The integer value
     */
    public int getValue() {
        return value;
    }
}
