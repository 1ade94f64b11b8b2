package com.salesforce.marketingcloud.core.notifications.inapp;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.salesforce.marketingcloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** N7: the next reminder time, daily at 08:00 and weekly on Monday at 10:00, when chosen and after boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderScheduleTest {

    private static final long HOUR = AlarmManager.INTERVAL_HOUR;
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void weeklyReminderIsTheComingMondayAtTen() {
        assertEquals(22 * HOUR, chosen(NotificationSwitch.WEEKLY, Calendar.SUNDAY, 12));
        assertEquals(22 * HOUR, afterBoot(NotificationSetting.WEEKLY, Calendar.SUNDAY, 12));
        assertEquals(HOUR, chosen(NotificationSwitch.WEEKLY, Calendar.MONDAY, 9));
        assertEquals(7 * 24 * HOUR - HOUR, chosen(NotificationSwitch.WEEKLY, Calendar.MONDAY, 11));
        assertEquals(5 * 24 * HOUR - 2 * HOUR, afterBoot(NotificationSetting.WEEKLY, Calendar.WEDNESDAY, 12));
    }

    @Test
    public void dailyReminderIsTheNextEightOClock() {
        assertEquals(HOUR, chosen(NotificationSwitch.DAILY, Calendar.SATURDAY, 7));
        assertEquals(23 * HOUR, afterBoot(NotificationSetting.DAILY, Calendar.SUNDAY, 9));
    }

    /** Turns the reminder on at the given local day and hour; returns how long until it is due. */
    private long chosen(NotificationSwitch reminder, int dayOfWeek, int hour) {
        long now = setClock(dayOfWeek, hour);
        new NotificationPopupHandler(app).onItemSelected(reminder.getValue(), true);
        return nextAlarm() - now;
    }

    /** Stores the setting and boots at the given local day and hour; returns how long until it is due. */
    private long afterBoot(NotificationSetting setting, int dayOfWeek, int hour) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.local_notification_setting), setting.getValue()).commit();
        long now = setClock(dayOfWeek, hour);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return nextAlarm() - now;
    }

    private long nextAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        return alarms.getNextScheduledAlarm().getTriggerAtMs();
    }

    /**
     * Makes the local clock read the given day of this or next week at the given hour, by a default
     * time zone whose offset moves "now" there; returns now.
     */
    private static long setClock(int dayOfWeek, int hour) {
        long now = System.currentTimeMillis();
        Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wall.setTimeInMillis(now);
        wall.set(Calendar.HOUR_OF_DAY, hour);
        wall.set(Calendar.MINUTE, 0);
        wall.set(Calendar.SECOND, 0);
        wall.set(Calendar.MILLISECOND, 0);
        wall.add(Calendar.DAY_OF_MONTH, (dayOfWeek - wall.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        TimeZone.setDefault(new SimpleTimeZone((int) (wall.getTimeInMillis() - now), "Test"));
        return now;
    }
}
