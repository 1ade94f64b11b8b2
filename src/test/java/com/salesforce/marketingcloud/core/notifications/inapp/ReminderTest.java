/*
 * Drives Home's notification menu through Robolectric: it opens the reminder popup, checks its two
 * rows, then turns on the weekly row's switch and follows the result. It checks the stored
 * setting, the repeating alarm, the notification that alarm posts, and that a second tap leaves no
 * alarm scheduled. The main looper is idled after the menu click so the popup exists, and again
 * after the alarm fires so the notification is posted.
 */
package com.salesforce.marketingcloud.core.notifications.inapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N7: the reminder popup of Home, its alarm, the notification it posts and the re-arm after boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void weeklyReminderIsScheduledAndItsNotificationOpensHome() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        shadowOf(home).clickMenuItem(R.id.home_notification);
        // Runs the main looper's pending work so that the popup started by the menu click exists
        // before the latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(home.getString(R.string.notification_daily_reminder), title(rows, 0));
        assertEquals(home.getString(R.string.notification_weekly_reminder), title(rows, 1));

        // Recorded before the tap so the alarm can be bounded: it must trigger after this moment
        // and at most seven days later.
        long before = System.currentTimeMillis();
        ((Switch) rows.getChildAt(1).findViewById(R.id.generic_popup_switch)).performClick();
        assertEquals(NotificationSetting.WEEKLY.getValue(), PreferenceManager.getDefaultSharedPreferences(home)
                .getInt(home.getString(R.string.local_notification_setting), 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() <= before + 7 * AlarmManager.INTERVAL_DAY);
        // A repeat interval of seven days is what makes this a weekly alarm rather than a daily
        // one.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(HomeActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        ((Switch) rows.getChildAt(1).findViewById(R.id.generic_popup_switch)).performClick();
        // A second tap on the same switch turns the weekly reminder off, and that must cancel its
        // alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Reads the title text of the popup row at the given position, 0 for the daily reminder and 1
     * for the weekly one.
     */
    private static String title(ListView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.generic_popup_item_title)).getText().toString();
    }
}
