/*
 * Checks JsonInboxMessage.fromJson and toJson on the inbox() fixture: which fields are read, how
 * dates are written back, which keys are dropped, and which inputs raise which exception. Each
 * call to inbox() returns a fresh object that the failure cases change one field at a time.
 */
package com.salesforce.marketingcloud.messages.inbox;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** L3: an inbox message read from JSON and written back. */
@RunWith(RobolectricTestRunner.class)
public class InboxMessageTest {

    /**
     * The keys map puts a lower-case key before a capitalised one, sendDateUtc has no
     * milliseconds, and "extra" is a key the message does not read.
     */
    private static JSONObject inbox() throws JSONException {
        return new JSONObject("{\"id\":\"i1\",\"alert\":\"Sale today\",\"subject\":\"Sale\","
                + "\"startDateUtc\":\"2024-05-01T08:00:00.000Z\",\"sendDateUtc\":\"2024-05-01T07:00:00Z\","
                + "\"keys\":{\"store\":\"12\",\"Aisle\":\"4\"},\"media\":{\"url\":\"https://example.com/a.png\",\"altText\":\"banner\"},"
                + "\"messageType\":8,\"contentType\":2,\"url\":\"https://example.com\",\"viewCount\":2,\"extra\":true}");
    }

    @Test
    public void fromJsonReadsTheMessageAndToJsonWritesItBack() throws Exception {
        JsonInboxMessage m = JsonInboxMessage.fromJson(inbox());

        assertEquals("Sale today", m.alert());
        // customKeys keeps the JSON's key order and the case of each key.
        assertEquals("{store=12, Aisle=4}", m.customKeys().toString());
        assertEquals(new InboxMessageMedia("https://example.com/a.png", "banner"), m.media());
        // The send stamp is read although it has no millisecond part.
        assertEquals(1714546800000L, m.sendDateUtc().getTime());
        assertEquals(8, m.messageType());
        assertNull(m.endDateUtc());
        JSONObject out = m.toJson();
        // Written back with ".000" added, so output dates always carry milliseconds, whatever form
        // was read.
        assertEquals("2024-05-01T07:00:00.000Z", out.getString("sendDateUtc"));
        assertEquals("4", out.getJSONObject("keys").getString("Aisle"));
        // The unread "extra" key is dropped, and a null end date is left out rather than written
        // as null.
        assertTrue(!out.has("extra") && !out.has("endDateUtc"));
        // A second round trip gives the same string, so toJson output read back through fromJson
        // is stable.
        assertEquals(out.toString(), JsonInboxMessage.fromJson(out).toJson().toString());
    }

    @Test
    public void missingRequiredFieldsAndBadDates() throws Exception {
        JSONObject noAlert = inbox();
        noAlert.remove("alert");
        expect(noAlert, NullPointerException.class);
        // JSONObject.NULL for the id is treated like a missing id.
        expect(inbox().put("id", JSONObject.NULL), NullPointerException.class);
        expect(inbox().put("endDateUtc", "yesterday"), JSONException.class);
        // A viewCount that is not a number raises JSONException and is not read as 0.
        expect(inbox().put("viewCount", "two"), JSONException.class);

        // A missing start date becomes the time of reading.
        JSONObject noStart = inbox();
        noStart.remove("startDateUtc");
        // The current time is taken before and after reading, so the start date must fall between
        // the two readings.
        long before = System.currentTimeMillis();
        long start = JsonInboxMessage.fromJson(noStart).startDateUtc().getTime();
        assertTrue(start >= before && start <= System.currentTimeMillis());
    }

    private static void expect(JSONObject json, Class<? extends Exception> type) {
        try {
            JsonInboxMessage.fromJson(json);
            // fail throws AssertionError, which the Exception catch below does not take, so an
            // accepted message fails the test.
            fail("accepted " + json);
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }
}
