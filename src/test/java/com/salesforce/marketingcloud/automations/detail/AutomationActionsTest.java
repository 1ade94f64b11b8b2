/*
 * Checks the detail screen's action buttons from end to end. Each test opens the automation list
 * with openAutomations, taps a row to get a parcelled intent and opens AutomationDetailActivity
 * with it. It then drives a button through confirm, which taps it, accepts the dialog and waits
 * for a toast. Results are checked in the toast text, in the automation's JSON record on
 * StandInServer and in what the reloaded detail shows. The list keeps its old status until the
 * detail's result is handed back.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.automations.AutomationStudioActivity;
import com.salesforce.marketingcloud.host.WebViewStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.deny;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.list;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.listedStatus;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.openAutomations;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.scrollToEnd;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.serverAutomation;
import static com.salesforce.marketingcloud.automations.AutomationStudioActivityTest.tapRow;
import static com.salesforce.marketingcloud.automations.detail.AutomationDetailActivityTest.open;
import static com.salesforce.marketingcloud.automations.detail.AutomationDetailActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: the action buttons of an automation's status, confirmed, change it on the server and in the list. */
@RunWith(RobolectricTestRunner.class)
public class AutomationActionsTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void pauseIsConfirmedReloadsAndTheListShowsTheNewStatus() throws Exception {
        AutomationStudioActivity automations = openAutomations(session);
        // Tab 4 is All; the intent is kept to act as the request intent when the result is
        // delivered below.
        Intent opened = tapRow(automations, 4, "Daily Customer Import");
        AutomationDetailActivity detail = open(opened);

        confirm(detail, "Pause");

        assertEquals(detail.getString(R.string.automation_action_pause_complete_text), ShadowToast.getTextOfLatestToast());
        // The server record has changed once the confirmed request answered.
        assertEquals("PausedSchedule", serverAutomation(session.server, "a-daily-import").get("status").getAsString());
        // The result of this wait is not asserted; the next assertion fails if the reload never
        // came.
        WebViewStandIn.idleUntil(() -> shown(detail).contains("PAUSED"), 10000);
        assertTrue(shown(detail).containsAll(List.of("Schedule", "Run Once")));

        // Until the detail's result is delivered, the list still holds the old status.
        assertEquals("Scheduled", listedStatus(list(automations, 4), "Daily Customer Import"));
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // receiveResult hands the detail's result to the list as onActivityResult would, which
        // makes the list reload.
        shadowOf(automations).receiveResult(opened, Activity.RESULT_OK, result);
        // idleUntil returns whether the condition came true within 10 s.
        assertTrue(WebViewStandIn.idleUntil(() -> "PausedSchedule".equals(listedStatus(list(automations, 4), "Daily Customer Import")), 10000));
    }

    @Test
    public void activatingATriggerAnswersEmptyAndSwapsTheButton() throws Exception {
        AutomationStudioActivity automations = openAutomations(session);
        AutomationDetailActivity detail = open(tapRow(automations, 4, "Returns File Processing"));

        // By the status table only AwaitingTrigger yields Deactivate, so this row starts in that
        // state.
        confirm(detail, "Deactivate");

        assertEquals(detail.getString(R.string.automation_inactivate_trigger_pause_complete_text), ShadowToast.getTextOfLatestToast());
        assertEquals("InactiveTrigger", serverAutomation(session.server, "a-returns-drop").get("status").getAsString());
        WebViewStandIn.idleUntil(() -> shown(detail).contains("Activate"), 10000);
        // The old button is gone, not shown beside the new one.
        assertFalse(shown(detail).contains("Deactivate"));
    }

    @Test
    public void runOnceShowsThePerformanceThatANeverRunAutomationHid() throws Exception {
        AutomationStudioActivity automations = openAutomations(session);
        // Loads every page so the row can be found wherever it falls.
        scrollToEnd(automations, list(automations, 4));
        AutomationDetailActivity detail = open(tapRow(automations, 4, "Ad Hoc Contact Import"));
        // Before any run the detail shows no performance section.
        assertFalse(shown(detail).contains("Total Runs"));

        confirm(detail, "Run Once");

        WebViewStandIn.idleUntil(() -> shown(detail).contains("Total Runs"), 10000);
        List<String> shown = shown(detail);
        // The shown texts go in the message, so a failure lists what was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("RUNNING", "Total Runs", "1")));
    }

    @Test
    public void actionTheServerRefusesShowsTheErrorTextAndTheServerState() throws Exception {
        AutomationStudioActivity automations = openAutomations(session);
        AutomationDetailActivity detail = open(tapRow(automations, 0, "Weekly Performance Report"));
        // Paused elsewhere after the screen loaded.
        synchronized (session.server) {
            // The change is made under the server's monitor, like deny, so it lands whole between
            // requests.
            serverAutomation(session.server, "a-weekly-report").addProperty("status", "PausedSchedule");
        }

        // The screen loaded before the change, so it still offers Pause on an automation the
        // server now holds paused.
        confirm(detail, "Pause");

        assertEquals(detail.getString(R.string.automation_action_pause_error_text), ShadowToast.getTextOfLatestToast());
        // After the error the detail shows the status the server holds.
        assertTrue(WebViewStandIn.idleUntil(() -> shown(detail).contains("PAUSED"), 10000));
    }

    @Test
    public void withoutUpdatePermissionAButtonOnlyExplains() throws Exception {
        // Denied before openAutomations signs in, so the app loads its permissions without this
        // one.
        deny(session.server, "avery", 1013);
        AutomationStudioActivity automations = openAutomations(session);
        AutomationDetailActivity detail = open(tapRow(automations, 0, "Daily Customer Import"));

        button(detail, "Pause").performClick();

        // No dialog was ever shown in this test, so a tap without permission skips the
        // confirmation.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(detail.getString(R.string.request_error_no_forbidden), ShadowToast.getTextOfLatestToast());
        // The server record is unchanged because no request was confirmed.
        assertEquals("Scheduled", serverAutomation(session.server, "a-daily-import").get("status").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the action button, confirms the dialog and lets the request finish. */
    private static void confirm(AutomationDetailActivity detail, String title) throws InterruptedException {
        button(detail, title).performClick();
        // The cast expects the platform AlertDialog, not an AndroidX one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 10 s for the test's first toast; each test calls confirm once, so that toast
        // comes from the action.
        WebViewStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
    }

    private static Button button(AutomationDetailActivity detail, String title) {
        // Only the two generic button slots are searched.
        for (int id : new int[]{R.id.generic_button_one, R.id.generic_button_two}) {
            Button button = detail.findViewById(id);
            // isShown skips slots hidden for this status, and contentEquals compares with the
            // button's CharSequence text.
            if (button.isShown() && title.contentEquals(button.getText())) {
                return button;
            }
        }
        // The error lists the visible texts to show which buttons were there instead.
        throw new AssertionError("no button " + title + " in " + shown(detail));
    }
}
