/*
 * Runs the Email jobs E1 to E4 from a signed-in TestSession: tab listing and paging, the detail
 * screen, the pause and cancel actions, and previewing as a chosen subscriber. Tests reach each
 * screen as a user would, by clicking and taking the Intent the current activity started, then
 * building that activity with Robolectric. TestSession.settle() follows every step that loads data
 * and comes before any view is read. The static helpers at the end find tabs, rows, texts and
 * loaded HTML. EmailRulesTest imports them too, so a change to a helper affects both classes.
 */
package com.salesforce.marketingcloud.email;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.core.FavoriteCategory;
import com.salesforce.marketingcloud.core.FavoriteManager;
import com.salesforce.marketingcloud.email.StatusQuery.QueryType;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.detail.EmailDataExtensionSubscriberListActivity;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.email.detail.EmailSubscriberListActivity;
import com.salesforce.marketingcloud.email.detail.EmailTargetListActivity;
import com.salesforce.marketingcloud.email.detail.preview.SplitEmailPreviewActivity;
import com.salesforce.marketingcloud.generic.ui.NoFeatureAccessView;
import com.salesforce.marketingcloud.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1 to E4, from the Email tab of the signed-in app against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmailJobsTest {

    @Rule
    public TestSession session = new TestSession();


    @Test
    public void e1TabsPageAndRefresh() throws Exception {
        EmailActivity email = openEmailTab(session);
        TabLayout tabs = email.findViewById(R.id.email_tab_layout);
        assertEquals(List.of("Scheduled", "In Progress", "Complete"), List.of(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));

        EmailFragment complete = tab(email, QueryType.COMPLETE);
        // count() holds only the sends of the first page, 20 here. getCount() is one higher
        // because a loading row follows while more pages remain.
        assertEquals(20, rows(complete).count());
        assertEquals(21, rows(complete).getCount());
        scrollToEnd(complete);
        TestSession.settle();
        // Scrolling to the loading row fetches the rest. That gives 26 sends, and getCount()
        // equals count() because no loading row is left.
        assertEquals(26, rows(complete).count());
        assertEquals(26, rows(complete).getCount());

        // A refresh starts again from the first page, so both counts fall back to 20 and 21.
        complete.onRefresh();
        TestSession.settle();
        assertEquals(20, rows(complete).count());
        assertEquals(21, rows(complete).getCount());
    }

    @Test
    public void e1WithoutEmailPermissionShowsNoAccess() throws Exception {
        // This sign-in user has no email permission, so the screen must show the no-access view
        // and hide the pager.
        session.server.setSignInUser("casey");
        session.signIn();
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
        NoFeatureAccessView noAccess = email.findViewById(R.id.no_feature_access_email);
        assertEquals(View.VISIBLE, noAccess.getVisibility());
        assertEquals(View.GONE, email.findViewById(R.id.email_viewpager).getVisibility());
        assertTrue(texts(noAccess).contains(email.getString(R.string.email_no_access_title)));
    }

    @Test
    public void e2DetailShowsTrackingDetailsTargetsAndThumbnail() throws Exception {
        EmailActivity email = openEmailTab(session);
        EmailDetailActivity detail = openDetail(session, email, QueryType.COMPLETE, 9101);
        TabLayout tabs = detail.findViewById(R.id.email_detail_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(texts(detail.findViewById(R.id.email_details_delivery_unique_opens)).contains("702"));
        // The view with the start-time id holds the job label and the job id for this send.
        assertEquals(List.of("Job ID", "9101"), texts(detail.findViewById(R.id.automation_details_start_time)));
        // Each tracking row reads as a target name followed by its formatted count.
        assertEquals(List.of(List.of("All Subscribers", "1,250"), List.of("Loyalty Members", "320")), targetRows(detail));
        android.widget.ImageButton thumbnail = detail.findViewById(R.id.email_details_thumbnail_button);
        int size = detail.getResources().getDimensionPixelOffset(R.dimen.email_detail_thumbnail_preview);
        // The thumbnail bitmap must be scaled to the preview dimension's pixel size.
        assertEquals(size, ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void e2ForbiddenDetailShowsNoPermission() throws Exception {
        session.server.setSignInUser("casey");
        session.signIn();
        EmailDetailActivity detail = openDetail(session, "9101");
        View empty = detail.findViewById(R.id.email_details_empty_list_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains(detail.getString(R.string.no_permissions_access_title)));
    }

    @Test
    public void e3PauseConfirmsShowsToastAndListReloadsOnReturn() throws Exception {
        EmailActivity email = openEmailTab(session);
        EmailDetailActivity detail = openDetail(session, email, QueryType.IN_PROGRESS, 9202);
        // Kept so the detail's result can later be handed back to EmailActivity under the intent
        // that opened it.
        Intent opened = detail.getIntent();
        detail.findViewById(R.id.email_details_email_action_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.email_details_action_pause_confirmation_title), shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.settle();

        assertEquals(detail.getString(R.string.email_details_action_pause_success), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Resume"), texts(detail.findViewById(R.id.email_details_email_action_button)));
        // Until the detail's result reaches the list, the tab still shows the old status. Passing
        // the result back reloads it, and it then reads Paused.
        assertEquals("Processing", item(tab(email, QueryType.IN_PROGRESS), 9202).getStatus());
        shadowOf(email).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        TestSession.settle();
        assertEquals("Paused", item(tab(email, QueryType.IN_PROGRESS), 9202).getStatus());
    }

    @Test
    public void e3CancelUnfavouritesAndCloses() throws Exception {
        EmailActivity email = openEmailTab(session);
        EmailDetailActivity detail = openDetail(session, email, QueryType.SCHEDULED, 9403);
        // Starring the send first lets the test see that cancelling removes it from favourites.
        shadowOf(detail).clickMenuItem(R.id.email_favorite);
        TestSession.settle();
        assertTrue(FavoriteManager.INSTANCE.isFavorite("9403", FavoriteCategory.EMAIL));

        detail.findViewById(R.id.email_details_email_action_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.settle();
        assertEquals(detail.getString(R.string.email_details_action_cancel_success), ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteManager.INSTANCE.isFavorite("9403", FavoriteCategory.EMAIL));
        assertTrue(detail.isFinishing());
        // The Scheduled tab is refreshed explicitly before checking that the cancelled send 9403
        // has left it.
        tab(email, QueryType.SCHEDULED).onRefresh();
        TestSession.settle();
        assertFalse(sendIds(tab(email, QueryType.SCHEDULED)).contains(9403));
    }

    @Test
    public void e3WithoutSendPermissionTheActionOnlyExplains() throws Exception {
        // This user lacks send permission: the action button only opens an explanation dialog.
        // Confirming that dialog must leave the button label and the status unchanged.
        session.server.setSignInUser("dana");
        session.signIn();
        EmailDetailActivity detail = openDetail(session, "9202");
        detail.findViewById(R.id.email_details_email_action_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.no_permission_action_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.settle();
        assertEquals(List.of("Pause"), texts(detail.findViewById(R.id.email_details_email_action_button)));
        assertEquals("PROCESSING", texts(detail.findViewById(R.id.email_detail_status)).get(0));
    }

    @Test
    public void e4PreviewAsListAndDataExtensionSubscriber() throws Exception {
        EmailActivity email = openEmailTab(session);
        EmailDetailActivity detail = openDetail(session, email, QueryType.COMPLETE, 9101);
        detail.findViewById(R.id.email_details_preview_button).performClick();
        Intent previewIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SplitEmailPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        // The preview id extra carries the send id as a String, not an int.
        assertEquals("9101", previewIntent.getStringExtra(detail.getString(R.string.email_preview_id_key)));
        SplitEmailPreviewActivity preview = Robolectric.buildActivity(SplitEmailPreviewActivity.class, previewIntent).setup().get();
        TestSession.settle();
        assertTrue(html(preview, R.id.mobile_preview_web_view).contains("Hi Subscriber,"));
        ((TabLayout) preview.findViewById(R.id.split_email_preview_tab_layout)).getTabAt(1).select();
        assertTrue(html(preview, R.id.desktopWebView).contains("Spring Sale Announcement"));

        // Row 0 is the list "All Subscribers", row 1 the data extension "Loyalty Members".
        for (int row = 0; row < 2; row++) {
            // Each pass goes from the preview to the target chooser, to that target's subscriber
            // list, and picks the subscriber at row 2. Results are then passed back by hand,
            // innermost first: from the subscriber list to the chooser, then from the chooser to
            // the preview.
            preview.findViewById(R.id.preview_as_subscriber_button).performClick();
            Intent chooserIntent = shadowOf(preview).getNextStartedActivity();
            EmailTargetListActivity chooser = Robolectric.buildActivity(EmailTargetListActivity.class, chooserIntent).setup().get();
            TestSession.settle();
            ListView targets = chooser.findViewById(R.id.generic_list_view);
            targets.performItemClick(null, row, 0);
            Intent subscribersIntent = shadowOf(chooser).getNextStartedActivity();
            // A list target must open the subscriber list, and a data-extension target must open
            // the data-extension subscriber list.
            Class<? extends Activity> type = row == 0 ? EmailSubscriberListActivity.class : EmailDataExtensionSubscriberListActivity.class;
            assertEquals(type.getName(), subscribersIntent.getComponent().getClassName());
            Activity subscribers = Robolectric.buildActivity(type, subscribersIntent).setup().get();
            TestSession.settle();
            ListView people = subscribers.findViewById(R.id.generic_list_view);
            // Read before the click so the preview can be checked to name that address.
            String address = (String) people.getAdapter().getItem(2);
            people.performItemClick(null, 2, 0);
            // These activities were built separately, so Robolectric delivers no results between
            // them. Each result is passed on explicitly before settling.
            shadowOf(chooser).receiveResult(subscribersIntent, Activity.RESULT_OK, shadowOf(subscribers).getResultIntent());
            shadowOf(preview).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            TestSession.settle();
            String html = html(preview, R.id.mobile_preview_web_view);
            // The HTML is used as the failure message so a failed check shows what was actually
            // loaded.
            assertTrue(html, html.contains("Sent to " + address));
        }
        // The data extension's rows were loaded for the preview: a detail still shows its count.
        assertEquals(List.of(List.of("All Subscribers", "1,250"), List.of("Loyalty Members", "320")),
                targetRows(openDetail(session, email, QueryType.COMPLETE, 9101)));
    }

    // ---------------------------------------------------------------- helpers shared with EmailRulesTest

    /** Signs in and opens Email by its bottom tab on Home. */
    static EmailActivity openEmailTab(TestSession session) throws Exception {
        // Home is built with the Intent that signIn returns, so it opens as the screen that
        // follows sign-in.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, session.signIn()).setup();
        home.get().findViewById(R.id.bottom_navigation_email).performClick();
        // The Intent Home starts from its bottom tab is the one used to build EmailActivity, with
        // any extras Home put on it.
        Intent next = TestSession.awaitStarted(home.get());
        home.pause().stop().destroy(); // Home's own screen is no part of these jobs
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class, next).setup().get();
        TestSession.settle();
        return email;
    }

    /**
     * Searches the fragments attached to EmailActivity for the EmailFragment of the given type. If
     * none matches, for example because that tab was never created, it fails with an
     * AssertionError.
     */
    static EmailFragment tab(EmailActivity email, QueryType type) {
        for (Fragment fragment : email.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmailFragment && ((EmailFragment) fragment).getType() == type) {
                return (EmailFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    static ListView list(EmailFragment tab) {
        return tab.getView().findViewById(R.id.generic_list_view);
    }

    /**
     * count() is the number of sends. getCount() may add one loading row after them.
     */
    static EmailListAdapter rows(EmailFragment tab) {
        return (EmailListAdapter) list(tab).getAdapter();
    }

    /**
     * Collects send ids in list order over count() rows, so a trailing loading row is never read
     * as a send.
     */
    static List<Integer> sendIds(EmailFragment tab) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows(tab).count(); i++) {
            ids.add(rows(tab).getEmail(i).getSendId());
        }
        return ids;
    }

    /**
     * Finds the row position from the send id. An id not in the list gives position -1.
     */
    static EmailListItem item(EmailFragment tab, int sendId) {
        return rows(tab).getEmail(sendIds(tab).indexOf(sendId));
    }

    /** Scrolls the list to its last row, which binds the loading row and so asks for the next page. */
    static void scrollToEnd(EmailFragment tab) {
        ListView list = list(tab);
        // Selects the last position, getCount() - 1, which is the loading row while pages remain.
        // Idling 100 ms of looper time lets that selection bind the row and request the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the send's row and opens the detail screen it starts. */
    static EmailDetailActivity openDetail(TestSession session, EmailActivity email, QueryType type, int sendId) throws Exception {
        EmailFragment tab = tab(email, type);
        // The click position is the send's index in sendIds, which matches its row because the
        // rows come first in that same order.
        list(tab).performItemClick(null, sendIds(tab).indexOf(sendId), 0);
        return session.open(EmailDetailActivity.class, shadowOf(email).getNextStartedActivity());
    }

    /** Opens the detail screen of a job as the calendar and Home favourites do. */
    static EmailDetailActivity openDetail(TestSession session, String jobId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailDetailActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.email_detail_key), jobId);
        // session.open builds and returns the activity for this Intent, the same way the other
        // openDetail does.
        return session.open(EmailDetailActivity.class, intent);
    }

    /** Title and value of each targeting row. */
    static List<List<String>> targetRows(Activity detail) {
        // Only child ViewGroups of the tracking layout count as rows. A bare TextView there is
        // skipped, but a row holding a single text, such as an error message, still yields a
        // one-item list.
        List<List<String>> rows = new ArrayList<>();
        ViewGroup layout = detail.findViewById(R.id.email_details_tracking_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ViewGroup) {
                rows.add(texts(layout.getChildAt(i)));
            }
        }
        return rows;
    }

    /**
     * Walks the tree depth first, parent before children, collecting non-empty texts. For example,
     * a row holding "All Subscribers" and "1,250" gives that two-item list, and an empty TextView
     * adds nothing.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static String html(Activity activity, int webViewId) {
        WebView web = activity.findViewById(webViewId);
        // Fails the test if the web view never received HTML, and otherwise returns the last HTML
        // it loaded.
        assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
