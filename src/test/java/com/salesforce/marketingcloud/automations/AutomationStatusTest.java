/*
 * Pins the mapping rules of AutomationStatus and AutomationSchedule without a server. The tests
 * cover which action buttons each status string yields, which colour resource it maps to, and how
 * an iCalRecur string read through Gson becomes frequency, end-date and delivery-count values.
 * Each table is a LinkedHashMap, so statuses are checked in insertion order, and the key is passed
 * as the assertion message so a failure names its status. Null and unknown statuses are included
 * to pin the fallback.
 */
package com.salesforce.marketingcloud.automations;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.actions.ActionButtonModelInterface;
import com.salesforce.marketingcloud.automations.object.AutomationSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the automation screens rest on: buttons and colours by status, schedule text from iCalRecur. */
@RunWith(RobolectricTestRunner.class)
public class AutomationStatusTest {

    @Test
    public void actionsByStatus() {
        Map<String, List<String>> expected = new LinkedHashMap<>();
        // List equality compares order too, so button order per status is part of the rule.
        expected.put("Scheduled", List.of("Pause", "Skip Next Run"));
        expected.put("Running", List.of("Stop"));
        expected.put("PausedSchedule", List.of("Schedule", "Run Once"));
        expected.put("Stopped", List.of("Run Once"));
        expected.put("Ready", List.of("Run Once"));
        expected.put("InactiveTrigger", List.of("Activate"));
        expected.put("AwaitingTrigger", List.of("Deactivate"));
        expected.put("Complete", List.of());
        expected.put("Error", List.of());
        // LinkedHashMap accepts a null key, which checks that getActionsByStatus takes a null
        // status and returns no actions.
        expected.put(null, List.of());
        for (Map.Entry<String, List<String>> status : expected.entrySet()) {
            List<String> titles = new ArrayList<>();
            for (ActionButtonModelInterface action : AutomationStatus.getActionsByStatus(status.getKey())) {
                // Only titles are compared, so a changed action with the same title would still
                // pass.
                titles.add(action.getTitle());
            }
            assertEquals(status.getKey(), status.getValue(), titles);
        }
    }

    @Test
    public void statusColours() {
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("Scheduled", R.color.default_scheduled);
        expected.put("AwaitingTrigger", R.color.default_scheduled);
        expected.put("Running", R.color.default_executing);
        // Executing has no row in the action table but shares Running's colour.
        expected.put("Executing", R.color.default_executing);
        expected.put("Complete", R.color.default_success);
        expected.put("Error", R.color.default_error);
        expected.put("Stopped", R.color.default_error);
        expected.put("PausedSchedule", R.color.default_warning);
        expected.put("Ready", R.color.default_automation_status);
        expected.put("InactiveTrigger", R.color.default_automation_status);
        // An unknown status, like null, falls back to the default status colour.
        expected.put("Unheard", R.color.default_automation_status);
        expected.put(null, R.color.default_automation_status);
        for (Map.Entry<String, Integer> status : expected.entrySet()) {
            // The cast unboxes the expected value so both sides compare as int resource ids.
            assertEquals(status.getKey(), (int) status.getValue(), AutomationStatus.getColor(status.getKey()));
        }
    }

    @Test
    public void scheduleTextFromICalRecur() {
        // An UNTIL of 20790606 still counts as having no end date.
        AutomationSchedule daily = schedule("FREQ=DAILY;INTERVAL=1;UNTIL=20790606");
        assertEquals("Daily", daily.getFrequency());
        assertTrue(daily.hasNoEndDate());
        // Without COUNT the delivery count is null.
        assertNull(daily.getDeliveryCount());

        AutomationSchedule weekly = schedule("FREQ=WEEKLY;COUNT=5");
        assertEquals("Weekly", weekly.getFrequency());
        assertFalse(weekly.hasNoEndDate());
        // COUNT comes back as the string "5", not a number.
        assertEquals("5", weekly.getDeliveryCount());

        // An unknown FREQ gives an empty string, while no FREQ at all, below, gives null.
        assertEquals("", schedule("FREQ=FORTNIGHTLY").getFrequency());
        assertNull(schedule("INTERVAL=2;UNTIL=20300101").getFrequency());
        // An UNTIL of 20300101, unlike 20790606 above, counts as an end date.
        assertFalse(schedule("INTERVAL=2;UNTIL=20300101").hasNoEndDate());
    }

    private static AutomationSchedule schedule(String iCalRecur) {
        JsonObject json = new JsonObject();
        json.addProperty("iCalRecur", iCalRecur);
        // Gson fills the object from JSON with only iCalRecur set, so every checked value is
        // derived from that one field.
        return new Gson().fromJson(json, AutomationSchedule.class);
    }
}
