/*
 * Checks the push message screens reached from Home's push card: the per-status tabs and their
 * paging, the retry row and alert when loads fail, the detail fragment with its send status, and
 * the update dialog that pauses or resumes a message. Screens are built with Robolectric and laid
 * out by hand at 1080 by 1920 with layout(), since a RecyclerView has no row views until it is
 * laid out. Helpers walk the view tree with find, findAll and text. Paging repeats scroll, layout
 * and idle until the adapter count stops growing. Waits go through TestSession.settle or through
 * WebViewStandIn.idleUntil with conditions that lay the screen out on every poll.
 */
package com.salesforce.marketingcloud.push;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.host.WebViewStandIn;
import com.salesforce.marketingcloud.push.detail.ui.PushDetailFragment;
import com.salesforce.marketingcloud.push.list.ui.PushListFragment;
import com.salesforce.marketingcloud.push.list.ui.PushListRow;
import com.salesforce.marketingcloud.push.update.ui.PushUpdateDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1 to P3: push messages from Home's push card, against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void pushCardOpensTabsThatPageToTheEnd() throws Exception {
        PushActivity push = openPush();

        // The tab titles are read in order, so this checks the order of the tabs as well as their
        // names.
        TabLayout tabs = push.findViewById(R.id.pushTabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("Active", "Drafts", "Inactive", "All"), titles);
        // 32 active messages of type other than 7: a page of 25, then the rest, then an empty page.
        assertEquals(25, list(push).getAdapter().getItemCount());
        // scrollToEnd keeps loading until no new rows arrive, so the 32 is every active row.
        scrollToEnd(push);
        assertEquals(32, list(push).getAdapter().getItemCount());
        // A row from the second page is laid out after the scroll, so the loaded rows reach the
        // screen.
        assertTrue(rowNames(push).contains("Daily Deal #25"));
    }

    @Test
    public void eachTabListsOnlyItsStatus() throws Exception {
        PushActivity push = openPush();
        TabLayout tabs = push.findViewById(R.id.pushTabLayout);

        // Tabs are chosen by position: 1 is Drafts, 2 Inactive and 3 All.
        tabs.getTabAt(1).select();
        assertEquals(List.of("Status: Draft"), statusesOnTab(push));
        tabs.getTabAt(2).select();
        assertEquals(List.of("Status: Inactive"), statusesOnTab(push));
        tabs.getTabAt(3).select();
        // Every status but none of message type 7 (the inbox-only notice).
        assertEquals(List.of("Status: Active", "Status: Deleted", "Status: Draft", "Status: Inactive", "Status: None"),
                statusesOnTab(push));
        // The All tab pages through 38 rows.
        assertEquals(38, list(push).getAdapter().getItemCount());
    }

    @Test
    public void failedLoadsShowRetryRowAndAlert() throws Exception {
        PushActivity push = openPush();
        // The first page is already loaded, so the server is stopped only for the loads that
        // follow.
        session.server.stop();

        scrollToEnd(push);
        // With null as the text, find matches the first view with the retry id, whatever it shows.
        View retry = find(list(push), R.id.retry, null);
        assertNotNull("no retry row", retry);
        assertTrue(retry.isShown());

        // A tab whose first page fails shows the alert.
        ((TabLayout) push.findViewById(R.id.pushTabLayout)).getTabAt(1).select();
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        // The title is read from the dialog's own decor view by the platform alertTitle id.
        assertEquals("No connection", text(alert.getWindow().getDecorView(), R.id.alertTitle));
    }

    @Test
    public void rowOpensDetailWithSendStatusFromJobs() throws Exception {
        PushActivity push = openPush();

        openRow(push, "Weekend Preview");

        PushDetailFragment detail = (PushDetailFragment) push.getSupportFragmentManager().findFragmentById(R.id.container);
        // The detail is pushed onto the back stack, so it holds exactly one entry and going back
        // brings the tabs back.
        assertEquals(1, push.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Weekend Preview", text(detail.requireView(), R.id.name));
        // One job done, a later one queued: the latest scheduled job gives the send status.
        assertEquals("Scheduled", text(detail.requireView(), R.id.sendStatus));
        push.onBackPressed();
        idle();
        assertTrue(push.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PushFragment);
    }

    @Test
    public void sendStatusChipPausesAndResumesThenDetailReloads() throws Exception {
        PushActivity push = openPush();
        openRow(push, "Weekend Preview");
        View detail = push.getSupportFragmentManager().findFragmentById(R.id.container).requireView();

        // A scheduled message offers Pause, and once it is paused the same chip offers Resume.
        // Each choice reloads the detail, and the status text follows.
        assertEquals(List.of("Pause message", "Cancel message"), chooseInDialog(push, detail, "Pause message"));
        assertEquals("Paused", text(detail, R.id.sendStatus));

        assertEquals(List.of("Resume message", "Cancel message"), chooseInDialog(push, detail, "Resume message"));
        assertEquals("Scheduled", text(detail, R.id.sendStatus));
        // After the reload the latest dialog is no longer showing.
        assertFalse("progress left on screen", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homePushRowOpensTheUpdateDialog() throws Exception {
        HomeActivity home = openHome();
        // The row is found by its id together with the message text, among all the cards on Home.
        View row = find(home.getWindow().getDecorView(), R.id.performanceSummaryCardRow, "Price Drop Watch");
        // The host's spinner calls its listener, with no view, on setSelection (the platform's does
        // not), so the chart cards on screen drop it before the dashboard binds them again.
        for (View spinner : findAll(home.getWindow().getDecorView(), R.id.spinner, new ArrayList<>())) {
            ((Spinner) spinner).setOnItemSelectedListener(null);
        }
        // The row shows the message's status before the tap.
        assertEquals("Paused", text(row, R.id.status));

        row.performClick();
        idle();
        // choose returns the options the dialog offered, and the tap opens the same update dialog
        // that the detail's chip opens.
        List<String> options = choose(home, "Resume message");

        assertEquals(List.of("Resume message", "Cancel message"), options);
        // The row is looked up again after a new layout instead of reusing the old reference, and
        // its status must show the resumed state.
        layout(home);
        row = find(home.getWindow().getDecorView(), R.id.performanceSummaryCardRow, "Price Drop Watch");
        assertEquals("Scheduled", text(row, R.id.status));
    }

    // ------------------------------------------------------------------ helpers

    /** The distinct "Status:" lines of the tab on screen, paged to its end. */
    private static List<String> statusesOnTab(PushActivity push) throws InterruptedException {
        // Waits until the tab on screen has rows before walking it.
        WebViewStandIn.idleUntil(() -> layout(push) && !rowNames(push).isEmpty(), 20000);
        // A TreeSet keeps each status once and sorts them, which is why the expected lists are in
        // alphabetical order.
        TreeSet<String> statuses = new TreeSet<>();
        RecyclerView recycler = list(push);
        int count;
        do {
            count = recycler.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                // Scrolling and laying out each position gives it a view that findViewByPosition
                // can return. Only PushListRow views count, so rows of other kinds are skipped.
                recycler.scrollToPosition(i);
                layout(push);
                View row = recycler.getLayoutManager().findViewByPosition(i);
                if (row instanceof PushListRow) statuses.add(text(row, R.id.status));
            }
            // After a full pass the loop idles so the next page can arrive. It stops when a pass
            // ends with the same count it began with.
            idle();
        } while (recycler.getAdapter().getItemCount() != count);
        return new ArrayList<>(statuses);
    }

    private HomeActivity openHome() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // The Home dashboard counts as ready only when both the push card's view-all button and at
        // least one summary row are under the decor view.
        WebViewStandIn.idleUntil(() -> layout(home) && find(home.getWindow().getDecorView(), R.id.viewAllButton, null) != null
                && find(home.getWindow().getDecorView(), R.id.performanceSummaryCardRow, null) != null, 20000);
        return home;
    }

    private PushActivity openPush() throws Exception {
        HomeActivity home = openHome();
        // The view-all button must start PushActivity, and the screen is built from that same
        // intent so it gets its extras.
        find(home.getWindow().getDecorView(), R.id.viewAllButton, null).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), next.getComponent().getClassName());
        PushActivity push = Robolectric.buildActivity(PushActivity.class, next).setup().get();
        // idleUntil returns whether the condition held, so a list that never fills fails here with
        // "no rows".
        assertTrue("no rows", WebViewStandIn.idleUntil(() -> layout(push) && !rowNames(push).isEmpty(), 20000));
        return push;
    }

    private static void idle() throws InterruptedException {
        TestSession.settle();
    }

    /** Measures and lays out the activity's window as a phone screen would. */
    static boolean layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force a 1080 by 1920 size. The method always returns true so it can
        // lead a && condition and lay the screen out on every poll.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The list of the tab on screen (the pager resumes only the current tab's fragment). */
    static RecyclerView list(PushActivity push) {
        // The pager creates fragments for more than one tab, so the list is taken from the only
        // resumed PushListFragment. If none is resumed, the AssertionError fails the test.
        PushFragment tabs = (PushFragment) push.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PushListFragment && fragment.isResumed()) {
                return fragment.requireView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab on screen");
    }

    static List<String> rowNames(PushActivity push) {
        List<String> names = new ArrayList<>();
        RecyclerView recycler = list(push);
        // Reads only the RecyclerView's attached children, so it lists the rows laid out now and
        // not everything in the adapter.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i) instanceof PushListRow) names.add(text(recycler.getChildAt(i), R.id.message));
        }
        return names;
    }

    static void scrollToEnd(PushActivity push) throws InterruptedException {
        int count;
        do {
            count = list(push).getAdapter().getItemCount();
            // Scrolls to the last row so the list asks for the next page. Laying out before idling
            // binds that position, and laying out again afterwards binds the rows that arrived.
            // For example, 25 rows become 32 after one round, and a round that still ends at 32
            // stops the loop.
            list(push).scrollToPosition(count - 1);
            layout(push);
            idle();
            layout(push);
        } while (list(push).getAdapter().getItemCount() != count);
    }

    private void openRow(PushActivity push, String name) throws InterruptedException {
        // The row is matched by its message text, and the tap goes to its foregroundSelector view,
        // not to the row itself.
        View row = find(list(push), R.id.pushListRow, name);
        assertNotNull(name + " not listed", row);
        row.findViewById(R.id.foregroundSelector).performClick();
        idle();
        layout(push);
    }

    /** Taps the send-status chip, picks the option and waits for the detail to reload. */
    private List<String> chooseInDialog(FragmentActivity activity, View detail, String option) throws InterruptedException {
        View chip = detail.findViewById(R.id.sendStatus);
        assertTrue(chip.isClickable());
        // The chip must be clickable. Tapping it and idling opens the update dialog, which choose
        // then works with.
        chip.performClick();
        idle();
        List<String> options = choose(activity, option);
        layout(activity);
        return options;
    }

    /** Picks an option of the update dialog on screen; returns the options it offered. */
    static List<String> choose(FragmentActivity activity, String option) throws InterruptedException {
        // The dialog is found by the tag of its class name, so it must have been shown with that
        // tag.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PushUpdateDialogFragment.class.getName());
        assertNotNull("no update dialog", fragment);
        ListView options = ((AlertDialog) fragment.getDialog()).getListView();
        List<String> labels = new ArrayList<>();
        int chosen = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Labels are read by asking the adapter for a fresh view at each position, so options
            // off screen are read too. If two labels match, the last one is picked.
            String label = ((TextView) options.getAdapter().getView(i, null, options)).getText().toString();
            labels.add(label);
            if (label.equals(option)) chosen = i;
        }
        assertTrue(option + " not offered in " + labels, chosen >= 0);
        // Clicks through the ListView with position and id both set to the chosen index, as a
        // user's tap would. The idle afterwards lets the update finish.
        options.performItemClick(options.getAdapter().getView(chosen, null, options), chosen, chosen);
        idle();
        return labels;
    }

    /** The first view with the id (and, when given, a R.id.message text) under root. */
    static View find(View root, int id, String message) {
        // A depth-first search that checks a view before its children. When a text is given, it is
        // read with findViewById, which also matches the view itself.
        if (root.getId() == id && (message == null || message.equals(text(root, R.id.message)))) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, message);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<View> findAll(View root, int id, List<View> found) {
        // Collects every match, nested ones included, into the given list and returns that same
        // list.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) findAll(((ViewGroup) root).getChildAt(i), id, found);
        }
        return found;
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null when no view under root has the id, so callers can check for a missing view
        // without catching an exception.
        return view == null ? null : view.getText().toString();
    }
}
