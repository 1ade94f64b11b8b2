/*
 * Reacts to a switch in the reminder popup being turned on or off. It maps the row position to a
 * NotificationSwitch and then derives a single NotificationSetting. Turning a switch on selects
 * that switch's frequency, and turning either switch off selects OFF. The choice is saved under
 * the preference key that NotificationAlarmBootReceiver and the list adapter read. The handler
 * then announces the change with a local broadcast, and either schedules the single repeating
 * alarm through NotificationSetup or cancels it. Because only one setting is stored, daily and
 * weekly reminders are mutually exclusive.
 */
package com.salesforce.marketingcloud.core.notifications.inapp;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.generic.ui.BasePopupMenuSelectionInterface;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.Calendar;

/**
 * Handler to determine notification preference based on user input.
 */
public class NotificationPopupHandler implements BasePopupMenuSelectionInterface {

    /**
     * Action of the local broadcast sent after each change; listeners must register for exactly
     * this string.
     */
    public static final String UPDATE_NOTIFICATION_PREFERENCE_BROADCAST = "updatedNotificationPreference";
    /**
     * Used for preferences, string resources, the local broadcast and the alarm service.
     */
    private Context mContext;

    /**
     * If we want a pop up handler we should be able to get any of the info
     * needed from the context.
     *
     * @param context The context the popup is occurring in
     */
    NotificationPopupHandler(Context context) {
        this.mContext = context;
    }


    @Override
    public void onItemSelected(int position, boolean selected) {
        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // The broadcast carries no extras, so receivers must read the new value from preferences.
        Intent updatedPreferenceIntent = new Intent(UPDATE_NOTIFICATION_PREFERENCE_BROADCAST);

        // We need to get the NotificationSetting
        if (sharedPreferences != null) {
            // Position 0 maps to DAILY and 1 maps to WEEKLY; any other position gives null, and
            // nothing is stored or scheduled.
            NotificationSwitch ns = NotificationSwitch.valueOf(position);

            if (ns != null) {
                // Default used when the switch is unchecked.
                NotificationSetting notificationSetting = NotificationSetting.OFF;

                // What setting is this?
                switch (ns) {
                    case DAILY:
                        // Turning daily off stores OFF and cancels the alarm, even if weekly was
                        // not active.
                        notificationSetting = (selected) ? NotificationSetting.DAILY : NotificationSetting.OFF;
                        break;
                    case WEEKLY:
                        notificationSetting = (selected) ? NotificationSetting.WEEKLY : NotificationSetting.OFF;
                        break;
                    default:
                        break;
                }

                // Now, we need to set it to the sharedPreferences
                sharedPreferences.putInt(mContext.getString(R.string.local_notification_setting), notificationSetting.getValue());
                // apply updates the in-memory preferences at once, so the broadcast below and any
                // redraw already see the new value.
                sharedPreferences.apply();  // Apply asychronously

                // Sent after the value is stored so that listeners reading preferences get the new
                // setting.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(updatedPreferenceIntent);

                // Now, we need to schedule or remove the notifications
                Calendar calendar = Calendar.getInstance();
                Calendar todaysDate = Calendar.getInstance();

                switch (notificationSetting) {
                    case DAILY:
                        calendar.set(Calendar.HOUR_OF_DAY, 8);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // If 8:00 today is not in the future, the first reminder moves to
                        // tomorrow. For example, choosing daily at 14:00 first fires at 8:00
                        // tomorrow.
                        if (calendar.compareTo(todaysDate) <= 0) {
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        // The alarm uses the same PendingIntent as every other schedule call, so
                        // it replaces a weekly alarm that was set earlier.
                        NotificationSetup.scheduleNotification(calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mContext);
                        UsageAnalytics.log(UsageAnalytics.UsageKey.NOTIFICATION_SELECT_DAILY, null);
                        break;
                    case WEEKLY:
                        // Days to the coming Monday: 0 on a Monday, 1 on a Sunday.
                        calendar.add(Calendar.DAY_OF_MONTH, (7 - calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY) % 7);
                        calendar.set(Calendar.HOUR_OF_DAY, 10);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // Choosing weekly on a Monday after 10:00 gives a zero-day offset to a
                        // time already past, so the first reminder moves to next Monday.
                        if (calendar.compareTo(todaysDate) <= 0) {
                            calendar.add(Calendar.DAY_OF_MONTH, 7);
                        }
                        // Replaces any existing daily alarm, because the PendingIntent matches.
                        NotificationSetup.scheduleNotification(calendar.getTimeInMillis(), 7 * AlarmManager.INTERVAL_DAY, mContext);
                        UsageAnalytics.log(UsageAnalytics.UsageKey.NOTIFICATION_SELECT_WEEKLY, null);
                        break;
                    case OFF:
                        // Cancels whichever repeating alarm is set, since daily and weekly share
                        // one PendingIntent.
                        NotificationSetup.removeNotifications(mContext);
                        UsageAnalytics.log(UsageAnalytics.UsageKey.NOTIFICATION_SELECT_OFF, null);
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
