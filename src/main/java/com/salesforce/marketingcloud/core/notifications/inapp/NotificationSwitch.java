package com.salesforce.marketingcloud.core.notifications.inapp;

import android.util.SparseArray;

/**
 * Represents switches found in the popup menu
 * for {@link NotificationPopupMenu}
 */
public enum NotificationSwitch {
    /**
     * Values equal the row positions in NotificationPopupMenu, so its item order must match them.
     */
    DAILY(0),
    WEEKLY(1);

    private int value;
    private static SparseArray<NotificationSwitch> cachedValues = new SparseArray<>();

    NotificationSwitch(int value) {
        this.value = value;
    }

    static {
        for (NotificationSwitch ns : values()) {
            cachedValues.put(ns.value, ns);
        }
    }

    /**
     * Gets a notification switch based on an integer
     *
     * @param value The integer value
     * @return The notification switch
     */
    public static NotificationSwitch valueOf(int value) {
        // Returns null for a position with no switch. Callers check for this.
        return cachedValues.get(value);
    }

    /**
     * Gets the integer value of a notification switch
     *
     * @return The integer value
     */
    public int getValue() {
        return value;
    }
}
