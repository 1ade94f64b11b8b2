/*
 * Robolectric tests that sign in through a TestSession, open HomeActivity and check its dashboard
 * text, its charts, the first-visit sheet, the links into HomeDetailActivity and the two journey
 * cards. Most checks read the screen as one string: screen() lays out the decor view, lets posted
 * work run, and collects the non-blank TextView texts in the pre-order that findAll walks, and the
 * tests join them with "|" so that a regex or a substring can pin neighbouring labels and values.
 * Detail screens are compared with Home's own data objects, read by reflection, by sorted send
 * ids. The journey test swaps the RxJava IO scheduler hook and must reset it before it returns.
 */
package com.salesforce.marketingcloud.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.chart.MCValueFormatter;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.home.dashboard.PerformanceByEmail;
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance;
import com.salesforce.marketingcloud.home.dashboard.chartcards.DashboardChartView;
import com.salesforce.marketingcloud.home.dashboard.detail.HomeDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1 and H2: Home, signed in through the stand-in, fills every card from its data, shows the
 * first-time sheet and opens the detail; then the highest and lowest journey.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    /**
     * Every test reaches the app through this rule, by signInAndOpen (via openHome) or by signIn.
     */
    @Rule
    public TestSession session = new TestSession();

    @Test
    public void homeFillsEveryCardFromTheStandIn() throws Exception {
        HomeActivity home = openHome(session);
        // Joining with "|" keeps the boundaries between texts, so the patterns below can demand
        // that one label directly follows another.
        String text = String.join("|", screen(home));

        // Counts and rates are left free as \d+, and the rate may be whole or decimal (97% or
        // 97.5%), but the order of labels and values is fixed.
        assertTrue(text, text.matches(".*\\|\\d+/\\d+\\|Email sends today\\|Delivered\\|\\d+\\|Emails delivered yesterday\\|"
                + "Delivery Rate\\|\\d+(\\.\\d+)?%\\|Delivery rate yesterday\\|.*"));
        // HorizontalBarChart is a subclass of BarChart, so this finds the weekly chart only
        // because it comes before the by-email chart in screen order.
        BarChart weekly = find(home.getWindow().getDecorView(), BarChart.class);
        assertEquals(7, weekly.getData().getEntryCount());
        // Index 6 is the last of the seven entries, so the newest day sits at the right end of the
        // axis.
        assertEquals("Today", weekly.getXAxis().getValueFormatter().getAxisLabel(6, weekly.getXAxis()));
        HorizontalBarChart byEmail = find(home.getWindow().getDecorView(), HorizontalBarChart.class);
        assertEquals(5, byEmail.getData().getEntryCount());
        // The five most recently delivered emails of the stand-in, the newest as the last bar.
        List<String> labels = new ArrayList<>();
        // Axis labels come from the chart's formatter for positions 0 to 4, so names may be
        // shortened.
        for (int i = 0; i < 5; i++) labels.add(byEmail.getXAxis().getValueFormatter().getAxisLabel(i, byEmail.getXAxis()));
        for (String name : Arrays.asList("Spring Sale Announcement", "Weekly Newsletter", "Cart Reminder", "Welcome Email", "Product Launch Teaser")) {
            // Only membership is checked, in shortened form, not the order of the bars.
            assertTrue(labels.toString(), labels.contains(MCValueFormatter.Companion.ellipsizeIfNecessary(name)));
        }
        // Each active push row reads as name, audience and status, in that order, and the rows
        // follow one another with nothing between them.
        assertTrue(text, text.contains("Push Performance|Active sends|Order Updates|Northwind Shopper|Sending|Store Opening|Northwind Stores|Sending|"
                + "Weekend Preview|Northwind Shopper|Scheduled|Daily Deal|Northwind Shopper|Completed|Price Drop Watch|Northwind Shopper|Paused|"));
        assertTrue(text, text.contains("|Cart Abandonment|Highest Performing Journey|") && text.contains("|Re-engagement|Lowest Performing Journey|"));
        // Both the Yesterday column and the Today column give a success count, then an error
        // count.
        assertTrue(text, text.matches(".*\\|Automations\\|Yesterday\\|\\d+\\|Successful\\|\\d+\\|Errors\\|Today\\|\\d+\\|Successful\\|\\d+\\|Errors\\|.*"));
        assertTrue(text, text.contains("|Favorite Emails|Manage|No favorites yet|"));
    }

    @Test
    public void firstVisitShowsTheSheetUntilDismissed() throws Exception {
        HomeActivity home = openHome(session);
        // The first-time sheet is registered under this tag.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SelectAttachment");
        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getResources().getStringArray(R.array.first_time_experience)[0],
                ((TextView) dialog.findViewById(R.id.fancy_dialog_text)).getText().toString());

        dialog.findViewById(R.id.fancy_dialog_dismiss).performClick();
        // The main looper is idled so the dismissal's posted work runs before the dialog and the
        // preference are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The flag is stored as the string "true"; a null default makes a missing flag fail the
        // check.
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(home).getString("home_bottom_dismissed", null));
        // A new Home built from the same intent reads the stored flag and adds no sheet.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SelectAttachment"));
    }

    @Test
    public void chartAndCardOpenTheDetailOnTheirDay() throws Exception {
        HomeActivity home = openHome(session);
        // Laying out first gives the chart cards their buttons and the dashboard list its
        // children.
        screen(home);
        // Days are indexed from today here (0 is today, 1 is yesterday), the reverse of chart
        // positions.
        WeeklyEmailPerformance week = ReflectionHelpers.getField(home, "mWeeklyData");

        // The weekly chart's button opens today's sends (chart position 6), from the first frame.
        find(home.getWindow().getDecorView(), DashboardChartView.class).findViewById(R.id.detailsButton).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once.
        Intent next = shadowOf(home).getNextStartedActivity();
        // Only create() runs, so the detail list must already be filled before start or resume.
        HomeDetailActivity detail = Robolectric.buildActivity(HomeDetailActivity.class, next).create().get();
        assertEquals(sendIds(week.getListByDay().get(0)), sendIds(rows(detail)));

        // A tap on the sixth bar shows yesterday's sends.
        detail = Robolectric.buildActivity(HomeDetailActivity.class, next).setup().get();
        // The detail chart needs a real width for tapBar to place its touch.
        screen(detail);
        // Bar 5 of 7 is the second newest position, which is yesterday.
        tapBar(find(detail.getWindow().getDecorView(), BarChart.class), 5, 7);
        assertEquals(sendIds(week.getListByDay().get(1)), sendIds(rows(detail)));

        // The delivered card opens yesterday's sends.
        ((RecyclerView) home.findViewById(R.id.home_dashboard_list)).getChildAt(1).findViewById(R.id.small_card_layout).performClick();
        // Child 1 of the dashboard list is the delivered card.
        detail = Robolectric.buildActivity(HomeDetailActivity.class, shadowOf(home).getNextStartedActivity()).create().get();
        assertEquals(sendIds(week.getListByDay().get(1)), sendIds(rows(detail)));

        // The performance-by-email button opens the sends of the most recently delivered email.
        PerformanceByEmail byEmail = ReflectionHelpers.getField(home, "mWeeklyDataByEmail");
        // Index 1 is the second shown chart card, the by-email card.
        findAll(home.getWindow().getDecorView(), DashboardChartView.class).get(1).findViewById(R.id.detailsButton).performClick();
        detail = Robolectric.buildActivity(HomeDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(sendIds(byEmail.getLastEmailListDelivered()), sendIds(rows(detail)));
        // The first row is the newest delivered email's send.
        assertEquals("Spring Sale Announcement", rows(detail).get(0).getEmailName());
    }

    /**
     * Highest and lowest journey: each card shows its own sort order's journey, whichever answer
     * comes first. The app's background calls are held and run in the reverse order of asking.
     */
    @Test
    public void journeyCardsKeepTheirOwnSortOrder() throws Exception {
        // Signing in without opening Home lets the hook be installed before Home starts any
        // background work.
        Intent next = session.signIn();
        ConcurrentLinkedDeque<Runnable> held = new ConcurrentLinkedDeque<>();
        // Each action sent to the IO scheduler is queued in the deque and not run.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(held::add));
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            do {
                // pollLast takes the newest queued action first, so answers arrive in the reverse
                // of the order they were asked for.
                for (Runnable call = held.pollLast(); call != null; call = held.pollLast()) call.run();
                // Settling may queue further work, which the outer loop then runs in the same
                // reversed way.
                TestSession.settle();
            } while (!held.isEmpty());
            String text = String.join("|", screen(home));
            assertTrue(text, text.contains("|Cart Abandonment|Highest Performing Journey|") && text.contains("|Re-engagement|Lowest Performing Journey|"));
        } finally {
            // Restoring the default hooks in finally keeps a failed assertion from leaving later
            // tests on the holding scheduler.
            RxJavaHooks.reset();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in and waits until Home has built its dashboard. */
    static HomeActivity openHome(TestSession session) throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // Background answers are applied before the caller reads the dashboard.
        TestSession.settle();
        return home;
    }

    /** Lays the screen out tall enough for every card, lets posted work (chart fills) run, draws it, and returns its text. */
    static List<String> screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Two passes: work posted after the first layout can change content, and the second pass
        // measures and lays it out again.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 6000);
            ShadowLooper.idleMainLooper();
        }
        // The bitmap matches the 1080 by 6000 layout, so the whole tall screen is drawn.
        root.draw(new Canvas(Bitmap.createBitmap(1080, 6000, Bitmap.Config.ARGB_8888)));
        List<String> lines = new ArrayList<>();
        for (TextView view : findAll(root, TextView.class)) {
            // Text is trimmed, and whitespace-only views are dropped, so empty labels add no "|"
            // segments.
            if (view.getText().toString().trim().length() > 0) lines.add(view.getText().toString().trim());
        }
        return lines;
    }

    /** The shown views of the type, in screen order. */
    static <T extends View> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A hidden view ends the walk for its whole subtree, children included.
        if (!view.isShown()) return found;
        // A parent is added before its children, so results follow pre-order, which is also the
        // order of the screen's text.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Returns the first shown match, and throws IndexOutOfBoundsException when there is none.
        return findAll(view, type).get(0);
    }

    /** Taps the middle of bar i of n, along the chart's width. */
    private static void tapBar(View chart, int i, int n) {
        // For a chart 700 wide, bar 5 of 7 gives x = 700 × 5.5 / 7 = 550, the centre of the sixth
        // of seven equal slices.
        float x = chart.getWidth() * (i + 0.5f) / n, y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, form a tap, and idling lets the
        // selection's work run.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The emails the detail's list holds. */
    private static List<EmailListItem> rows(HomeDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.home_detail_list_view);
        // Reads the adapter's private "items" field, the list as it was given to the adapter.
        return ReflectionHelpers.getField(list.getAdapter(), "items");
    }

    private static List<Integer> sendIds(List<EmailListItem> emails) {
        List<Integer> ids = new ArrayList<>();
        for (EmailListItem email : emails) ids.add(email.getSendId());
        // Sorting makes the comparison ignore row order.
        Collections.sort(ids);
        return ids;
    }
}
