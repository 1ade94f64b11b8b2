/*
 * Checks the rules the Email jobs rely on, reusing EmailJobsTest's static helpers. The tests cover
 * which sends each tab lists and in what order, that a refresh during paging repeats no rows, and
 * which action each status offers. They also cover how tracking percentages are computed, how a
 * target with a missing data extension shows, and that a request for an unknown favourite does not
 * spoil a later one. Some tests enter from Home's Email tab; the others sign in and open detail
 * screens directly by job id.
 */
package com.salesforce.marketingcloud.email;

import android.view.View;

import static android.os.Looper.getMainLooper;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.data.BarDataSet;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.chart.MCHorizontalBarChart;
import com.salesforce.marketingcloud.email.StatusQuery.QueryType;
import com.salesforce.marketingcloud.email.api.emaillist.EmailFavoriteApi;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.api.emaillist.FetchEmailParameters;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.subjects.AsyncSubject;

import static com.salesforce.marketingcloud.email.EmailJobsTest.list;
import static com.salesforce.marketingcloud.email.EmailJobsTest.openDetail;
import static com.salesforce.marketingcloud.email.EmailJobsTest.openEmailTab;
import static com.salesforce.marketingcloud.email.EmailJobsTest.rows;
import static com.salesforce.marketingcloud.email.EmailJobsTest.scrollToEnd;
import static com.salesforce.marketingcloud.email.EmailJobsTest.sendIds;
import static com.salesforce.marketingcloud.email.EmailJobsTest.tab;
import static com.salesforce.marketingcloud.email.EmailJobsTest.targetRows;
import static com.salesforce.marketingcloud.email.EmailJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules E1 to E4 rest on: tab filters and paging, the action each status offers, tracking percentages. */
@RunWith(RobolectricTestRunner.class)
public class EmailRulesTest {

    @Rule
    public TestSession session = new TestSession();


    @Test
    public void eachTabListsItsStatusesInItsOrderWithinTheLast120Days() throws Exception {
        EmailActivity email = openEmailTab(session);
        assertEquals(List.of(9401, 9402, 9403, 9404), sendIds(tab(email, QueryType.SCHEDULED)));
        assertEquals(List.of(9301, 9201, 9202), sendIds(tab(email, QueryType.IN_PROGRESS)));

        EmailFragment complete = tab(email, QueryType.COMPLETE);
        // Loading every page first lets the status, order and filter checks cover all complete
        // sends, not just the first 20.
        scrollToEnd(complete);
        TestSession.settle();
        List<Long> delivered = new ArrayList<>();
        for (int i = 0; i < rows(complete).count(); i++) {
            EmailListItem row = rows(complete).getEmail(i);
            assertEquals("Complete", row.getStatus());
            delivered.add(java.time.Instant.parse(row.getDeliveredTime()).toEpochMilli());
        }
        List<Long> newestFirst = new ArrayList<>(delivered);
        // Sorting a copy newest first and comparing it with the original proves the list already
        // arrives in descending delivery time.
        newestFirst.sort(java.util.Comparator.reverseOrder());
        assertEquals(newestFirst, delivered);
        // 9104 was sent 125 days ago; 9501 is canceled.
        assertTrue(!sendIds(complete).contains(9104) && !sendIds(complete).contains(9501));
    }

    @Test
    public void aPullWhileTheNextPageLoadsRepeatsNoRows() throws Exception {
        EmailActivity email = openEmailTab(session);
        EmailFragment complete = tab(email, QueryType.COMPLETE);
        // The scroll runs while the test holds session.server's monitor, so any server code
        // synchronized on that object waits until it is released.
        synchronized (session.server) {
            scrollToEnd(complete);
        }
        // Page 2's answer is in but not yet handled when the list is pulled; page 1 comes in last.
        long end = System.currentTimeMillis() + 5000;
        // Polls every 5 ms, for at most 5000 ms, until the main looper has work queued, meaning
        // the next page's answer has been posted.
        while (shadowOf(getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        synchronized (session.server) {
            // The refresh and 100 ms of looper time run under the same monitor. The pending page 2
            // is then handled before any answer to the refresh can be produced.
            complete.onRefresh();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestSession.settle();
        assertEquals(26, rows(complete).count());
        // 26 rows with 26 distinct ids shows that page 2 arriving after the refresh began did not
        // duplicate the first page.
        assertEquals(26, new HashSet<>(sendIds(complete)).size());
    }

    @Test
    public void eachStatusOffersItsAction() throws Exception {
        session.signIn();
        // Each pair is a job id and the name of the action title string it must show. Null means
        // the action button must be hidden.
        String[][] offers = {{"9401", "email_details_action_cancel_title"}, {"9202", "email_details_action_pause_title"},
                {"9301", "email_details_action_resume_title"}, {"9101", null}};
        for (String[] offer : offers) {
            EmailDetailActivity detail = openDetail(session, offer[0]);
            View button = detail.findViewById(R.id.email_details_email_action_button);
            if (offer[1] == null) {
                assertEquals(View.GONE, button.getVisibility());
            } else {
                // Turns the string name into its resource id at run time, so the table can hold
                // names.
                int title = detail.getResources().getIdentifier(offer[1], "string", detail.getPackageName());
                assertEquals(offer[0], List.of(detail.getString(title)), texts(button));
            }
            // Only a pending send lacks the Tracking tab.
            ViewPager pager = detail.findViewById(R.id.email_detail_view_pager);
            assertEquals(offer[0], offer[0].equals("9401") ? 1 : 2, pager.getAdapter().getCount());
        }
    }

    @Test
    public void trackingPercentagesFollowTheCounts() throws Exception {
        EmailActivity email = openEmailTab(session);
        EmailFragment complete = tab(email, QueryType.COMPLETE);
        int row = sendIds(complete).indexOf(9101);
        // 233 unique clicks, 702 unique opens, 1,541 delivered of 1,570 sent.
        List<String> card = texts(rows(complete).getView(row, null, list(complete)));
        assertTrue(card.toString(), card.containsAll(List.of("15.12%", "33.19%", "98.15%")));

        EmailDetailActivity detail = EmailJobsTest.openDetail(session, email, QueryType.COMPLETE, 9101);
        MCHorizontalBarChart chart = detail.findViewById(R.id.email_performance_chart_layout);
        BarDataSet bars = chart.getData().getDataSets().get(0);
        List<Float> percents = new ArrayList<>();
        for (int i = 0; i < bars.getEntryCount(); i++) {
            percents.add(bars.getEntryForIndex(i).getY());
        }
        // Sorting ascending makes the check independent of bar order. The expected values are
        // about 0.71, 15.12 and 45.55, already ascending.
        percents.sort(null);
        // Unsubscribed 11, unique clicks 233 and unique opens 702 of 1,541 delivered.
        float[] expected = {11 * 100f / 1541, 233 * 100f / 1541, 702 * 100f / 1541};
        for (int i = 0; i < 3; i++) {
            // A tolerance of 0.01 absorbs float rounding in the chart's values.
            assertEquals(expected[i], percents.get(i), 0.01);
        }
    }

    @Test
    public void aTargetWithoutItsDataExtensionKeepsTheOtherCounts() throws Exception {
        session.signIn();
        EmailDetailActivity detail = openDetail(session, "9404");
        // The target whose data extension is missing shows only the error text. The other two
        // targets keep their names and counts.
        assertEquals(List.of(List.of(detail.getString(R.string.email_invalid_data_extension_error)),
                List.of("VIP Customers", "84"), List.of("Loyalty Members", "320")), targetRows(detail));
    }

    @Test
    public void aFavouriteWhoseSendIsGoneBreaksNoLaterLookup() throws Exception {
        session.signIn();
        EmailFavoriteApi favorites = new EmailFavoriteApi();
        // 9999 is no send the server lists, so the answer holds no emails. The next request for
        // 9101 must still return it.
        AsyncSubject<EmailList> gone = favorites.favoriteRequest(new FetchEmailParameters(9999), true);
        TestSession.settle();
        assertTrue(gone.getValue().getEmails().isEmpty());
        AsyncSubject<EmailList> kept = favorites.favoriteRequest(new FetchEmailParameters(9101), false);
        TestSession.settle();
        assertEquals(9101, (int) kept.getValue().getEmails().get(0).getSendId());
    }
}
