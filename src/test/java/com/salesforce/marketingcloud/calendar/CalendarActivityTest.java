/*
 * Tests the calendar's day view, reached from Home's Calendar tab. It pages between days by swipe,
 * by the yesterday button, by the today menu item and by the date picker, then opens an email and
 * an automation from a day's rows. A @Before sets the default time zone so the current instant
 * reads about 12:05 locally, pinning events given relative to now to fixed days and clock times,
 * and @After restores it. Rows are read from the pager adapter's item 1 and flattened to text for
 * contains checks.
 */
package com.salesforce.marketingcloud.calendar;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.automations.detail.AutomationDetailActivity;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.salesforce.marketingcloud.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: the calendar by day, from Home's Calendar tab, against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Rule
    public TestSession session = new TestSession();

    /**
     * The zone in force before the test, put back in restoreZone.
     */
    private TimeZone zone;

    /** A zone where it is now about 12:05, so the data's offsets (hours from now) fall on known days and hours. */
    @Before
    public void atNoon() {
        zone = TimeZone.getDefault();
        long day = 86_400_000L;
        // offset is the shift that moves the UTC time of day to 12:05. At 09:00 UTC the time of
        // day is 32,400,000 ms, so offset = 43,200,000 + 300,000 − 32,400,000 = 11,100,000, which
        // is three hours five minutes; floorMod keeps it in [0, day).
        long offset = Math.floorMod(day / 2 + 300_000L - System.currentTimeMillis() % day, day);
        // Offsets of half a day or more are taken as negative, keeping the zone within twelve
        // hours. At 23:00 UTC the offset is 47,100,000, minus a day gives −39,300,000, which is
        // −655 minutes.
        int minutes = (int) ((offset >= day / 2 ? offset - day : offset) / 60_000);
        // The minutes become an id such as GMT-10:55; Locale.US keeps the formatted digits ASCII.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    /** Also back to Home: the app reopens the last section at the next sign-in, even in later tests. */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void pagesDaysAndOpensItems() throws Exception {
        CalendarActivity calendar = openCalendar();
        String today = day(calendar);
        assertTrue(today, today.contains("11:00 AM | Cart Reminder"));

        // A swipe to the next day (the pager's first move: Robolectric runs no scroll animation).
        ViewPager pager = calendar.findViewById(R.id.calendar_view_pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // settle lets the new day's data load before its list is read.
        TestSession.settle();
        assertTrue(day(calendar), day(calendar).contains("Events | Team Offsite"));

        calendar.findViewById(R.id.calendar_select_yesterday).performClick();
        // Two taps on yesterday from tomorrow land on yesterday.
        calendar.findViewById(R.id.calendar_select_yesterday).performClick();
        TestSession.settle();
        assertTrue(day(calendar), day(calendar).contains("6:00 AM | Spring Sale Announcement"));

        shadowOf(calendar).clickMenuItem(R.id.calendar_menu_today);
        TestSession.settle();
        // The today item must give back exactly the first list, row for row.
        assertEquals(today, day(calendar));

        shadowOf(calendar).clickMenuItem(R.id.calendar_menu_select_date);
        // Executing pending transactions makes the picker fragment findable by its tag straight
        // after the menu click.
        calendar.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) calendar.getFragmentManager()
                .findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        // Two days from now in the pinned zone, set on the picker and confirmed with its positive
        // button.
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DATE, 2);
        picker.updateDate(inTwoDays.get(Calendar.YEAR), inTwoDays.get(Calendar.MONTH), inTwoDays.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.settle();
        assertTrue(day(calendar), day(calendar).contains("4:00 PM | Cart Reminder"));

        // Back to today first, since tap searches only the day on show.
        shadowOf(calendar).clickMenuItem(R.id.calendar_menu_today);
        TestSession.settle();
        tap(calendar, "Cart Reminder");
        Intent email = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EmailDetailActivity.class.getName(), email.getComponent().getClassName());
        // The email row passes job id 9201 under email_detail_key, and the email screen built from
        // that Intent shows it.
        assertEquals("9201", email.getStringExtra(calendar.getString(R.string.email_detail_key)));
        EmailDetailActivity emailDetail = session.open(EmailDetailActivity.class, email);
        assertTrue(text(emailDetail.getWindow().getDecorView()).contains("Job ID 9201"));

        tap(calendar, "Hourly Inventory Sync");
        Intent automation = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AutomationDetailActivity.class.getName(), automation.getComponent().getClassName());
        assertEquals("a-hourly-sync", automation.getStringExtra(calendar.getString(R.string.automation_calendar_key)));
        // The automation row sets the same automation_instance_load flag that the detail test
        // checks on the calendar path.
        assertTrue(automation.getBooleanExtra(calendar.getString(R.string.automation_instance_load), false));
        AutomationDetailActivity automationDetail = Robolectric.buildActivity(AutomationDetailActivity.class, automation).setup().get();
        TestSession.settle();
        String shown = text(automationDetail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Hourly Inventory Sync") && shown.contains("Last Run"));
    }

    /** Only the day's items, each once: the stand-in answers for the day and the next. */
    @Test
    public void keepsTheDaysItemsAndDropsProjectedDuplicates() throws Exception {
        String today = day(openCalendar());

        assertTrue(today, today.contains("Campaigns | Spring Campaign"));
        // Tomorrow's event must be dropped from today's list.
        assertFalse(today, today.contains("Team Offsite"));
        // Equal first and last index means Hourly Inventory Sync occurs exactly once.
        assertEquals(today, today.indexOf("Hourly Inventory Sync"), today.lastIndexOf("Hourly Inventory Sync"));
        assertTrue(today, today.contains("12:00 PM | Daily Customer Import"));
    }

    @Test
    public void forbiddenCalendarRemovesAccess() throws Exception {
        session.server.setSignInUser("blake");
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // The sign-in grants calendar permission at first; opening the calendar is then expected
        // to revoke it and show the no-access view.
        assertTrue(PermissionManager.INSTANCE.hasCalendarPermissions());
        CalendarActivity calendar = openCalendar(home);

        assertFalse(PermissionManager.INSTANCE.hasCalendarPermissions());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.no_feature_access_calendar).getVisibility());
    }

    private CalendarActivity openCalendar() throws Exception {
        return openCalendar(session.signInAndOpen(HomeActivity.class).get());
    }

    private static CalendarActivity openCalendar(HomeActivity home) throws Exception {
        home.findViewById(R.id.bottom_navigation_calendar).performClick();
        // Robolectric does not start the next activity itself, so the calendar is built from the
        // Intent Home started.
        Intent next = shadowOf(home).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
        TestSession.settle();
        return calendar;
    }

    /** The shown day's list: each row's visible text, rows joined by " | ". */
    private static String day(CalendarActivity activity) {
        ListView list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, and trim drops
            // whitespace around its text.
            rows.add(text(list.getAdapter().getView(i, null, list)).trim());
        }
        return String.join(" | ", rows);
    }

    private static void tap(CalendarActivity activity, String title) {
        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // The first row whose text begins with the title is clicked; no match fails the test.
            if (text(row).startsWith(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static ListView list(CalendarActivity activity) {
        ViewPager pager = activity.findViewById(R.id.calendar_view_pager);
        // Pager item 1 is always read as the day on show, whichever date that is.
        CalendarFragment shown = (CalendarFragment) ((CalendarViewPagerAdapter) pager.getAdapter()).getItem(1);
        return shown.getView().findViewById(R.id.calendar_list_view);
    }
}
