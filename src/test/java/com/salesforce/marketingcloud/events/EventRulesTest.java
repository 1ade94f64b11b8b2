/*
 * Checks the JSON form of event triggers. JsonTrigger, JsonRule and JsonOutcome are read from
 * fixtures, their fields are checked, and they are written back and read again to an equal object.
 * A second test checks the exact exception type each malformed input raises, and that the optional
 * rules and start date are left out when absent.
 */
package com.salesforce.marketingcloud.events;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** L2: triggers with their rules and outcomes read and written as JSON; the app-open event. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    /**
     * A single rule fixture. Tests parse fresh copies of it and change one field at a time.
     */
    private static final String RULE = "{\"index\":0,\"key\":\"visits\",\"operator\":\"GREATER_THAN\","
            + "\"valueType\":\"INT\",\"value\":\"3\"}";

    private static JSONObject trigger() throws JSONException {
        return new JSONObject("{\"id\":\"t1\",\"key\":\"$appOpen\",\"startDateUtc\":\"2024-05-01T00:00:00Z\","
                + "\"rules\":[" + RULE + "],\"outcomes\":[{\"id\":\"o1\",\"activityInstanceId\":\"a1\",\"type\":\"iam\"}]}");
    }

    @Test
    public void triggerRulesAndOutcomesReadAndWriteTheirJson() throws Exception {
        JsonTrigger trigger = JsonTrigger.fromJson(trigger());

        assertEquals(new AppOpenEvent().key(), trigger.getKey());
        assertEquals(1714521600000L, trigger.getStartDateUtc().getTime());
        Rule rule = trigger.getRules().get(0);
        assertEquals(Operator.GREATER_THAN, rule.getOperator());
        assertEquals(ValueType.INT, rule.getValueType());
        assertEquals("a1", trigger.getOutcomes().get(0).getActivityInstanceId());
        JSONObject out = trigger.toJson();
        // The written date gains milliseconds, yet reading it back must still give an equal
        // trigger.
        assertEquals("2024-05-01T00:00:00.000Z", out.getString("startDateUtc"));
        assertEquals(trigger, JsonTrigger.fromJson(out));
        assertEquals(rule, JsonRule.fromJson(rule.toJson()));
        // An outcome read without activityInstanceId is written back without that key.
        assertEquals("{\"id\":\"o1\",\"type\":\"iam\"}", JsonOutcome.fromJson(new JSONObject("{\"id\":\"o1\",\"type\":\"iam\"}")).toJson().toString());
        assertNull(new AppOpenEvent().data());
    }

    @Test
    public void badNamesAndMissingFieldsAreRejected() throws Exception {
        // Operator and value type must match their constant names exactly, so lower case or
        // another spelling is rejected.
        expect(() -> JsonRule.fromJson(new JSONObject(RULE).put("operator", "greater_than")), IllegalArgumentException.class);
        expect(() -> JsonRule.fromJson(new JSONObject(RULE).put("valueType", "INTEGER")), IllegalArgumentException.class);
        JSONObject noValue = new JSONObject(RULE);
        noValue.remove("value");
        // Missing required fields raise NullPointerException, while a date that cannot be parsed
        // raises JSONException.
        expect(() -> JsonRule.fromJson(noValue), NullPointerException.class);
        expect(() -> JsonOutcome.fromJson(new JSONObject("{\"id\":\"o1\"}")), NullPointerException.class);
        JSONObject noOutcomes = trigger();
        noOutcomes.remove("outcomes");
        expect(() -> JsonTrigger.fromJson(noOutcomes), NullPointerException.class);
        expect(() -> JsonTrigger.fromJson(trigger().put("startDateUtc", "May 1")), JSONException.class);

        // Rules and the start date are optional, and stay out of the written JSON.
        JSONObject bare = trigger();
        bare.remove("rules");
        bare.remove("startDateUtc");
        JSONObject out = JsonTrigger.fromJson(bare).toJson();
        assertFalse(out.has("rules") || out.has("startDateUtc"));
    }

    private interface Parse {
        Object run() throws Exception;
    }

    /**
     * Requires the exact exception class; a subclass fails the check. The AssertionError from fail
     * is an Error, not an Exception, so the catch lets it through and the test fails.
     */
    private static void expect(Parse parse, Class<? extends Exception> type) {
        try {
            parse.run();
            fail("expected " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }
}
