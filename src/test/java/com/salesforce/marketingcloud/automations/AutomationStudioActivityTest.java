/*
 * Tests the Automation Studio screen reached from Home's bottom navigation: its five status tabs,
 * per-tab lists filled from StandInServer, paging of the All tab, and a 403 shown as an empty
 * no-access page. Its static helpers are shared with the detail tests. openAutomations signs in
 * and waits for rows, fragment and list reach each tab's ListView through the ViewPager's adapter,
 * and scrollToEnd drives paging. data, deny and serverAutomation read and change the server's JSON
 * through reflection.
 */
package com.salesforce.marketingcloud.automations;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.host.StandInServer;
import com.salesforce.marketingcloud.host.WebViewStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A1: the Automation tab lists automations by status tab, pages, and shows a 403 as no access. */
@RunWith(RobolectricTestRunner.class)
public class AutomationStudioActivityTest {

    /**
     * Pager positions, matching the tab order asserted below: Scheduled 0, Error 3, All 4.
     */
    static final int SCHEDULED = 0, ERROR = 3, ALL = 4;

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void tabsListByStatusAndPagingStopsAtTotalResults() throws Exception {
        AutomationStudioActivity activity = openAutomations(session);

        TabLayout tabs = activity.findViewById(R.id.automation_studio_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(List.of("Scheduled", "Running", "Complete", "Error", "All"), titles);
        // Every row of the Scheduled tab must carry that status; an empty list would also pass.
        for (Automation a : automations(list(activity, SCHEDULED))) {
            assertEquals("Scheduled", a.getStatus());
        }
        // Names are compared with order, so the Error tab must hold exactly these two.
        assertEquals(List.of("Partner Feed Import", "Segment Rebuild"), names(list(activity, ERROR)));

        // The All tab holds 26: a page of 20 and the loading row, whose binding asks for page index 1.
        ListView all = list(activity, ALL);
        // getCount includes the loading row; automations() leaves it out because its item is null.
        assertEquals(21, all.getAdapter().getCount());
        scrollToEnd(activity, all);
        assertEquals(26, automations(all).size());
        // With 26 items and a count of 26 no loading row remains, so paging stopped at the total.
        assertEquals(26, all.getAdapter().getCount());
        assertTrue(names(all).contains("Ad Hoc Contact Import"));
    }

    @Test
    public void forbiddenListShowsNoAccess() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // Permissions revoked on the server after they were loaded at sign-in.
        deny(session.server, "avery", 449);
        home.findViewById(R.id.bottom_navigation_automation).performClick();
        AutomationStudioActivity activity = Robolectric.buildActivity(AutomationStudioActivity.class,
                TestSession.awaitStarted(home)).setup().get();
        TestSession.settle();

        // Only the Scheduled tab's page is checked for the no-access view.
        View page = fragment(activity, SCHEDULED).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.generic_empty_list_view).getVisibility());
        assertTrue(texts(page).contains(activity.getString(R.string.no_permissions_access_title)));
    }

    // ---------------------------------------------------------------- helpers, also for the detail tests

    /** Signs in, taps the Automation tab on Home and waits for the lists. */
    public static AutomationStudioActivity openAutomations(TestSession session) throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        home.findViewById(R.id.bottom_navigation_automation).performClick();
        AutomationStudioActivity activity = Robolectric.buildActivity(AutomationStudioActivity.class,
                TestSession.awaitStarted(home)).setup().get();
        // Waits up to 10 s until both the All and Error lists have rows, since callers read both.
        WebViewStandIn.idleUntil(() -> list(activity, ALL).getAdapter().getCount() > 0
                && list(activity, ERROR).getAdapter().getCount() > 0, 10000);
        TestSession.settle();
        return activity;
    }

    static AutomationStudioFragment fragment(AutomationStudioActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.automation_studio_viewpager);
        // The casts assume this adapter type and a fragment per item; list() then needs that
        // fragment's view to exist.
        return (AutomationStudioFragment) ((AutomationStudioPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    public static ListView list(AutomationStudioActivity activity, int tab) {
        return fragment(activity, tab).getView().findViewById(R.id.generic_list_view);
    }

    /** Scrolls to the last row (binding the loading row, if any) until no more pages come. */
    public static void scrollToEnd(Activity activity, ListView list) throws InterruptedException {
        // before starts at -1 so the first pass always runs; the loop ends when a pass leaves the
        // count unchanged. Example: count 21, select row 20, a page loads, count 26; next pass
        // selects row 25, count stays 26, loop ends.
        for (int before = -1; before != list.getAdapter().getCount(); ) {
            before = list.getAdapter().getCount();
            ((ViewPager) activity.findViewById(R.id.automation_studio_viewpager)).setCurrentItem(ALL);
            // Selecting the last position binds the loading row, whose binding asks for the next
            // page.
            list.setSelection(before - 1);
            TestSession.settle();
        }
    }

    static List<Automation> automations(ListView list) {
        List<Automation> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The loading row's item is null; skipping it keeps only automations.
            if (list.getAdapter().getItem(i) != null) {
                out.add((Automation) list.getAdapter().getItem(i));
            }
        }
        return out;
    }

    public static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        automations(list).forEach(a -> out.add(a.getName()));
        return out;
    }

    /**
     * Taps the row of the named automation and returns the intent of the detail it starts, parcelled
     * as between processes, so the detail does not share the list's objects.
     */
    public static Intent tapRow(AutomationStudioActivity activity, int tab, String name) {
        ListView list = list(activity, tab);
        // names() skips null items, so this index equals the adapter position only while no null
        // item comes before the row.
        int position = names(list).indexOf(name);
        assertTrue(name + " not listed", position >= 0);
        // A null view is enough for the list's click listener to start the detail.
        list.performItemClick(null, position, position);
        Parcel parcel = Parcel.obtain();
        org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Writing the intent to a parcel and reading it back rebuilds its extras, so the detail
        // gets copies, not the list's objects.
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** The status of the named automation as the list holds it. */
    public static String listedStatus(ListView list, String name) {
        for (Automation a : automations(list)) {
            if (a.getName().equals(name)) {
                return a.getStatus();
            }
        }
        // Null when no listed automation has that name.
        return null;
    }

    /** Visible text under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown needs the view and all its ancestors visible; empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The stand-in's in-memory data (package-private there). */
    public static JsonObject data(StandInServer server) throws ReflectiveOperationException {
        // Looked up by name, so renaming the field in StandInServer breaks every helper below.
        Field field = StandInServer.class.getDeclaredField("data");
        field.setAccessible(true);
        return (JsonObject) field.get(server);
    }

    /** Takes a permission from a user on the server. */
    public static void deny(StandInServer server, String login, int permission) throws ReflectiveOperationException {
        // Holds the server's monitor while changing its JSON, as TestSession.open and
        // AutomationActionsTest also do.
        synchronized (server) {
            for (JsonElement user : data(server).getAsJsonArray("users")) {
                if (login.equals(user.getAsJsonObject().get("login").getAsString())) {
                    // Every user with that login gets the permission; with no match nothing
                    // changes.
                    user.getAsJsonObject().getAsJsonArray("deniedPermissions").add(permission);
                }
            }
        }
    }

    /** The server's record of an automation. */
    public static JsonObject serverAutomation(StandInServer server, String id) throws ReflectiveOperationException {
        for (JsonElement a : data(server).getAsJsonArray("automations")) {
            if (id.equals(a.getAsJsonObject().get("id").getAsString())) {
                // Gson returns the element held in the array, so changes to this object change the
                // server's data; callers that write lock the server themselves.
                return a.getAsJsonObject();
            }
        }
        return null;
    }
}
