/*
 * Drives the automation detail screen under Robolectric, reaching it by tapping a row on the
 * automation list or an event on the calendar, and checks the text laid out on a phone-sized
 * window. Each test gets an Intent from a list or calendar tap and hands it to open. open builds
 * the activity and idles until loading has ended and the workflow's first step is showing. shown
 * then reads every visible string. The list helpers are borrowed from
 * AutomationStudioActivityTest, and the session rule supplies the signed-in app whose data the
 * expected strings match.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.automations.AutomationStudioActivity;
import com.salesforce.marketingcloud.calendar.CalendarActivity;
import com.salesforce.marketingcloud.calendar.object.Calendar;
import com.salesforce.marketingcloud.chart.MCPieChart;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.host.WebViewStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.list;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.openAutomations;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.scrollToEnd;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.tapRow;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A2: an automation's tracking and workflow tabs, from the list and from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class AutomationDetailActivityTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void scheduledAutomationShowsTrackingAndWorkflow() throws Exception {
        // tapRow takes the list, a row index and the title that row must carry, and its result is
        // the Intent that open turns into the detail screen.
        AutomationDetailActivity detail = open(tapRow(openAutomations(session), 0, "Daily Customer Import"));

        List<String> shown = shown(detail);
        // The percentages follow from the run counts: 29 of 30 runs is 96.67% and the remaining 1
        // of 30 is 3.33%, each rounded to two places.
        assertTrue(shown.toString(), shown.containsAll(List.of("Daily Customer Import", "Repeats Daily", "SCHEDULED",
                "Last Run", "COMPLETE", "Next Run", "Total Runs", "30", "29", "96.67%", "3.33%",
                "Start Date", "End Date", "Never", "Pause", "Skip Next Run")));
        MCPieChart pie = detail.findViewById(R.id.delivered_chart_layout);
        // Only the trailing " 30" is checked, so whatever label precedes the run total in the
        // chart's centre text can change without breaking this.
        assertTrue(String.valueOf(pie.getCenterText()), String.valueOf(pie.getCenterText()).endsWith(" 30"));
        // The workflow tab's steps are expected in the same text list, read without changing the
        // pager's page.
        assertTrue(shown.toString(), shown.containsAll(List.of("Step 1", "Import CRM Extract", "Refresh Segments", "Step 2", "Send Daily Digest")));
    }

    @Test
    public void errorTabOpensOnWorkflowWithTheWorkerError() throws Exception {
        AutomationDetailActivity detail = open(tapRow(openAutomations(session), 3, "Partner Feed Import"));

        // Pager item 1 is the workflow tab, so an automation in error must open there rather than
        // on the tracking tab at 0.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.automation_detail_view_pager)).getCurrentItem());
        // shown is called twice, once for the failure message and once for the check; each call
        // measures and lays out the window again.
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("Get Partner Feed", "File not found: partner_feed.csv", "Import Products")));
    }

    @Test
    public void neverRunAutomationShowsItsDefinitionWorkerWarning() throws Exception {
        AutomationStudioActivity automations = openAutomations(session);
        // Row 4 is tapped only after scrollToEnd has moved the list to its end.
        scrollToEnd(automations, list(automations, 4));
        AutomationDetailActivity detail = open(tapRow(automations, 4, "Ad Hoc Contact Import"));

        // A never-run automation shows READY and Run Once, and the warning comes from its import
        // step's definition rather than from a run.
        assertTrue(shown(detail).containsAll(List.of("READY", "Run Once", "Import Contacts",
                "No file location is set for this import.")));
    }

    @Test
    public void openedFromCalendarLoadsTheLatestRun() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        home.findViewById(R.id.bottom_navigation_calendar).performClick();
        // awaitStarted returns the Intent Home started for its Calendar tab, and the
        // CalendarActivity is built from it.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, TestSession.awaitStarted(home)).setup().get();
        ListView events = calendar.findViewById(R.id.calendar_list_view);
        // Calendar events arrive asynchronously, so idleUntil keeps idling, with 10000 as its
        // limit, until the named event is among the adapter's items.
        WebViewStandIn.idleUntil(() -> position(events, "Nightly Data Cleanup") >= 0, 10000);
        int row = position(events, "Nightly Data Cleanup");
        // The row view is built straight from the adapter and clicked, so the event does not have
        // to be laid out on screen.
        events.getAdapter().getView(row, null, events).performClick();

        Intent intent = TestSession.awaitStarted(calendar);
        // getBooleanExtra defaults to false, so this fails if the calendar path leaves out the
        // automation_instance_load extra.
        assertTrue(intent.getBooleanExtra(calendar.getString(R.string.automation_instance_load), false));
        List<String> shown = shown(open(intent));
        assertTrue(shown.toString(), shown.containsAll(List.of("Nightly Data Cleanup", "RUNNING", "Last Run", "Stop",
                "Find Stale Records", "Delete Stale Records")));
        // Loading the latest run must not end in the fetch-error title, even though a running
        // instance is shown.
        assertFalse(shown.contains(calendar.getString(R.string.automation_details_error_fetching_title)));
    }

    // ---------------------------------------------------------------- helpers

    static AutomationDetailActivity open(Intent intent) throws InterruptedException {
        // setup drives create, start and resume with the given Intent.
        AutomationDetailActivity detail = Robolectric.buildActivity(AutomationDetailActivity.class, intent).setup().get();
        SwipeRefreshLayout loading = detail.findViewById(R.id.automation_detail_swipe_refresh);
        // open returns only once the refresh spinner is off and the "Step 1" text is on screen, so
        // every test here reads a workflow that has rendered.
        WebViewStandIn.idleUntil(() -> !loading.isRefreshing() && shown(detail).contains("Step 1"), 10000);
        return detail;
    }

    /** The text shown on a phone-sized screen. */
    static List<String> shown(AutomationDetailActivity detail) {
        View root = detail.getWindow().getDecorView();
        // An explicit measure and layout at exactly 1080 by 2400 fixes the size the text is
        // collected at, so what counts as shown does not depend on the default window size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return texts(root);
    }

    /**
     * Linear search for the first item that is a Calendar with exactly this title. Items of any
     * other type are skipped, and -1 means no match yet, which is what the idleUntil condition
     * above waits past.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Calendar && title.equals(((Calendar) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
