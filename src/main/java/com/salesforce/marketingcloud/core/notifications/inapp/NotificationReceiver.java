package com.salesforce.marketingcloud.core.notifications.inapp;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Receiver that shows an in-app notification.
 */

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key that NotificationSetup uses for the id. Both sides must use the same string.
     */
    public static String NOTIFICATION_ID = "notification-id";

    // We only try to wake the device for as long as denoted
    public static int DEVICE_WAKE_TIMEOUT = 10000;  // In milliseconds

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The default of 0 equals the only id that NotificationSetup schedules.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);

        if ((powerManager != null) && (!powerManager.isInteractive())) {
            // Keep the CPU awake for a while if the device isn't interactive
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUWakeLock");
            // A timed acquire releases itself after 10 seconds, so no release call is needed.
            wakeLock.acquire(DEVICE_WAKE_TIMEOUT);
        }

        if (notificationManager != null) {
            // Reusing the same id replaces an earlier notification rather than stacking a new one.
            notificationManager.notify(notificationId, NotificationSetup.buildNotification(context));
        }
    }

}
