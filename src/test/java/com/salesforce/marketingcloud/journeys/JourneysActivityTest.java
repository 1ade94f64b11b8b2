/*
 * Robolectric tests that reach JourneysActivity by tapping Home's Journeys item in the bottom
 * navigation, then read each tab's list from the ViewPager's pages and open JourneyDetailActivity
 * by clicking a row. Rows and detail screens are turned into text with TestSession.text and
 * matched by substring. rows() builds each row with getView up to the adapter's count(), which
 * leaves out the extra loading row counted by getCount(). The tests check tab membership by
 * status, paging, goal text and entry-mode text.
 */
package com.salesforce.marketingcloud.journeys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.journeys.JourneysPagerAdapter.JourneyType;
import com.salesforce.marketingcloud.journeys.detail.JourneyDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.salesforce.marketingcloud.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 and J2: journeys by tab, with paging, and a journey's detail, from Home's Journeys tab. */
@RunWith(RobolectricTestRunner.class)
public class JourneysActivityTest {

    /**
     * Each test signs in through this rule before opening Home.
     */
    @Rule
    public TestSession session = new TestSession();


    @Test
    public void browsesJourneysByTab() throws Exception {
        JourneysActivity journeys = openJourneys();
        TabLayout tabs = journeys.findViewById(R.id.journey_builder_tab_layout);
        // expected[tab] names one journey that must appear on that tab, in the same order as
        // JourneyType.values().
        String[] expected = {"Cart Abandonment", "Win-Back Campaign", "Birthday Rewards", "Loyalty Tier Upgrade"};

        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            // Selecting a tab can start a load, so results are settled before the list is read.
            TestSession.settle();
            ListView list = list(journeys, tab);
            assertTrue(rows(list).toString(), rows(list).toString().contains(expected[tab] + " Goal Attainment"));
            // Every item on a tab must carry the API status of the JourneyType at the same index.
            for (int i = 0; i < ((JourneyBuilderListAdapter) list.getAdapter()).count(); i++) {
                assertEquals(JourneyType.values()[tab].getApiStatus(), ((JourneyBuilderListAdapter) list.getAdapter()).getItem(i).getStatus());
            }
        }
    }

    /** The running tab holds 24 journeys: 20, then the second page when the loading row shows. */
    @Test
    public void pagesOnceWhenTheLoadingRowShows() throws Exception {
        JourneysActivity journeys = openJourneys();
        ListView list = list(journeys, 0);
        // 21 is 20 journeys plus one loading row.
        assertEquals(21, list.getAdapter().getCount());

        list.getAdapter().getView(20, null, list);
        // The loading row is built twice before settling, so a second request for the same page
        // would show up as extra or duplicate rows.
        list.getAdapter().getView(20, null, list);
        TestSession.settle();

        List<String> rows = rows(list);
        assertEquals(rows.toString(), 24, rows.size());
        // A set of the row texts must also hold 24, so no journey was added twice.
        assertEquals(24, new HashSet<>(rows).size());
        // The empty view must stay hidden once rows are there.
        assertEquals(View.GONE, page(journeys, 0).findViewById(R.id.generic_empty_list_view).getVisibility());
    }

    /** The detail shows the version tapped, though the journey has others. */
    @Test
    public void opensTheTappedVersion() throws Exception {
        JourneysActivity journeys = openJourneys();

        String welcome = detail(journeys, 0, "Welcome Journey");
        assertTrue(welcome, welcome.contains("Welcome Journey Version 3 RUNNING"));
        // Detail text is flattened, so labels and values run together, separated by spaces.
        assertTrue(welcome, welcome.contains("Total Entries 1,800 GOAL ATTAINMENT Met Goal 486"));
        assertTrue(welcome, welcome.contains("Want 25% of the population to meet the goal: Buys within 30 days"));
        assertTrue(welcome, welcome.contains("ENTRY EVENT Event Source Welcome Entry Frequency Daily Starting "));
        assertTrue(welcome, welcome.contains("Time Zone Central Standard Time Contact Settings Opt In is true"));

        String loyalty = detail(journeys, 3, "Loyalty Tier Upgrade");
        assertTrue(loyalty, loyalty.contains("Loyalty Tier Upgrade Version 1 FINISHING"));
        assertTrue(loyalty, loyalty.contains("Total Entries 800"));
    }

    @Test
    public void showsGoalPerformanceAndEntryModes() throws Exception {
        JourneysActivity journeys = openJourneys();
        String running = rows(list(journeys, 0)).toString();
        assertTrue(running, running.contains("Cart Abandonment Goal Attainment 64%"));
        // A journey without a goal shows N/A in the running list.
        assertTrue(running, running.contains("Store Visit Follow-Up Goal Attainment N/A"));
        // The first row on tab 2 shows "--" for goal attainment.
        assertTrue(rows(list(journeys, 2)).get(0).startsWith("Welcome Journey Goal Attainment --"));

        String cart = detail(journeys, 0, "Cart Abandonment");
        assertTrue(cart, cart.contains("Contact Entry Re-entry at any time"));
        assertTrue(cart, cart.contains("64% goal attained  GOAL Want 100 people in total to meet the goal: Orders placed"));
        assertTrue(detail(journeys, 3, "Loyalty Tier Upgrade").contains("Contact Entry Re-entry only after exiting"));

        String store = detail(journeys, 0, "Store Visit Follow-Up");
        assertTrue(store, store.contains("Contact Entry Not set"));
        assertTrue(store, store.contains("DESCRIPTION --"));
        // With no goal, the detail shows no GOAL section at all.
        assertFalse(store, store.contains("GOAL"));
    }

    private JourneysActivity openJourneys() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // Tapping the item starts JourneysActivity through an intent and does not open it in
        // place.
        home.findViewById(R.id.bottom_navigation_journeys).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        JourneysActivity journeys = Robolectric.buildActivity(JourneysActivity.class, next).setup().get();
        TestSession.settle();
        return journeys;
    }

    /** Taps the journey in the tab's list and returns the text of the detail screen it opens. */
    private static String detail(JourneysActivity journeys, int tab, String name) throws Exception {
        ListView list = list(journeys, tab);
        int position = 0;
        // Linear search by text prefix; when no row matches, get throws IndexOutOfBoundsException.
        while (!rows(list).get(position).startsWith(name)) {
            position++;
        }
        // Position is also passed as the row id, and the clicked view is a newly built row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The started intent is taken from the list screen and removed, so each call opens only
        // its own detail.
        Intent next = shadowOf(journeys).getNextStartedActivity();
        JourneyDetailActivity detail = Robolectric.buildActivity(JourneyDetailActivity.class, next).setup().get();
        TestSession.settle();
        return text(detail.getWindow().getDecorView());
    }

    private static ListView list(JourneysActivity journeys, int tab) {
        return page(journeys, tab).findViewById(R.id.generic_list_view);
    }

    private static View page(JourneysActivity journeys, int tab) {
        ViewPager pager = journeys.findViewById(R.id.journey_viewpager);
        // The page is the root view of the fragment that the pager adapter returns for the tab
        // index.
        return ((JourneysPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The visible text of each journey row (not the loading row). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Stops at count(), so the loading row at the end is never read.
        for (int i = 0; i < ((JourneyBuilderListAdapter) list.getAdapter()).count(); i++) {
            // Passing null for the recycled view builds each row fresh from the adapter's data.
            rows.add(text(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }
}
