/*
 * Manages the single repeating reminder alarm and builds the notification that
 * NotificationReceiver posts when the alarm fires. Scheduling and cancelling each build a
 * broadcast PendingIntent for NotificationReceiver with request code 0. Because the two match, a
 * new schedule replaces the old alarm and cancelling removes whichever one exists. When a
 * notification is built, the channel is created first on Android O and later, and tapping the
 * notification opens HomeActivity.
 */
package com.salesforce.marketingcloud.core.notifications.inapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.ImageHelper;
import com.salesforce.marketingcloud.home.HomeActivity;

/**
 * This class is used to schedule repeating notifications based on preferences
 * and clear notifications.
 */

public class NotificationSetup {

    /**
     * Used only as the user-visible channel name; the channel ID is the separate "in-app" string.
     */
    private static final String NOTIFICATION_CHANNEL = "IN_APP_NOTIFICATION";

    /**
     * Schedules a repeating notification from a start time and an interval.
     */
    public static void scheduleNotification(long startMillis, long intervalMillis, Context context) {
        // Serves both as the PendingIntent request code and as the notification ID, so a new
        // reminder replaces the one already shown.
        int notificationId = 0; // We will only have one notification visible at a time.

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra(NotificationReceiver.NOTIFICATION_ID, notificationId);

        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and refreshes its extras,
        // so repeated scheduling never creates a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // RTC_WAKEUP counts wall-clock time and can wake the device. On API 19 and later,
            // repeating alarms are delivered inexactly, so reminders may arrive somewhat after the
            // set hour.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startMillis, intervalMillis, pendingIntent);
        }
    }

    /**
     * Removes scheduled notifications.
     *
     * @param context The application context
     */
    public static void removeNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);

        // The request code and component must match scheduleNotification for cancel to find the
        // alarm; extras play no part in the match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Creates and returns a notification based on the application context.
     *
     * @param context The context used to build the notification
     * @return The notification that results
     */
    public static Notification buildNotification(Context context) {
        // The channel ID given here must equal the one created below, or the notification has no
        // channel on Android O and later.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "in-app");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. Creating a channel with an ID that
        // already exists does not add a duplicate, so doing this on every build is allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = NOTIFICATION_CHANNEL;
            String channelDescription = "Channel for in-app notifications.";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("in-app", channelName, importance);
            notificationChannel.setDescription(channelDescription);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Auto-cancel removes the notification once it is tapped; the sound setting applies only
        // below Android O, where there are no channels.
        notification.setContentTitle(context.getString(R.string.generic_notification_title)).
                setContentText(context.getString(R.string.generic_notification_text)).
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC).
                setAutoCancel(true).
                setSmallIcon(R.drawable.ic_status_bar).
                setLargeIcon(ImageHelper.getBitmapFromDrawable(context.getDrawable(R.mipmap.mc_launcher))).
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Tapping the notification opens the home screen
        Intent intent = new Intent(context.getApplicationContext(), HomeActivity.class);
        // FLAG_ONE_SHOT makes this tap intent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        notification.setContentIntent(pendingIntent);

        return notification.build();
    }

}
