/*
 * Re-arms the repeating reminder alarm after the device finishes booting, using the frequency
 * stored under the shared local notification preference key. It uses the same preference key and
 * the same time calculations as NotificationPopupHandler. Daily reminders are scheduled for the
 * next 8:00 and weekly ones for the next Monday at 10:00. If the stored setting is OFF or missing,
 * no alarm is set.
 */
package com.salesforce.marketingcloud.core.notifications.inapp;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.salesforce.marketingcloud.R;

import java.util.Calendar;
import java.util.Objects;

/**
 * Receiver used to reset in-app notifications when restarting the phone.
 */
public class NotificationAlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference reads as OFF, so a device where the user never chose a frequency
        // schedules nothing.
        int setting = sharedPreferences.getInt(context.getString(R.string.local_notification_setting), NotificationSetting.OFF.getValue());

        // Any other action reaching this receiver is ignored, even though the preference has
        // already been read.
        if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            Calendar calendar = Calendar.getInstance();
            // This snapshot of now is what the computed reminder time is compared against.
            Calendar todaysDate = Calendar.getInstance();

            if (setting == NotificationSetting.DAILY.getValue()) {
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A result of zero or less means 8:00 today is now or already past. For example,
                // at 9:30 the alarm moves to tomorrow at 8:00, while at 7:15 it stays at today's
                // 8:00.
                if (calendar.compareTo(todaysDate) <= 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                // The alarm repeats every 24 hours from the first trigger time.
                NotificationSetup.scheduleNotification(calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, context);
            } else if (setting == NotificationSetting.WEEKLY.getValue()) {
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7 and MONDAY is 2, so this adds
                // (9 - day) % 7. For example, Wednesday (4) adds 5, Sunday (1) adds 1 and Monday
                // (2) adds 0; a Monday past 10:00 moves on a week below.
                calendar.add(Calendar.DAY_OF_MONTH, (7 - calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY) % 7);
                // The time is set after the day shift, so the whole calculation works on the
                // calendar date of the coming Monday.
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.compareTo(todaysDate) <= 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                }
                // A weekly reminder repeats every 7 days from the first Monday trigger.
                NotificationSetup.scheduleNotification(calendar.getTimeInMillis(), 7 * AlarmManager.INTERVAL_DAY, context);
            }
        }

    }
}
