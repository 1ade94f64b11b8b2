/*
 * Checks in-app messages at three layers: InAppMessageJson.fromJson turning a JSON message into a
 * FullInAppMessage and toJson writing it back, MessageFragment inflating a banner from an
 * InAppMessageWrapper, and InAppMessageManagerDelegate taking an inAppMessages event and handing
 * the message to its listener. Each test starts from a fresh message() fixture. This lets the
 * failure cases put or remove one field at a time, and expectFailure checks the exact exception
 * class that each bad input raises.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.salesforce.marketingcloud.EventManager;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** L1: an in-app message read from JSON, shown as a banner, and handed on by the manager. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {

    /**
     * Builds a new object on every call, so a test that puts or removes keys never changes another
     * test's input. The buttons are listed with index 1 before index 0, and there is no
     * displayLimit key.
     */
    private static JSONObject message() throws JSONException {
        return new JSONObject("{\"id\":\"m1\",\"activityInstanceId\":\"a1\",\"priority\":2,"
                + "\"modifiedDateUtc\":\"2024-05-01T12:00:00.000Z\",\"type\":\"bannerTop\",\"backgroundColor\":\"#FFEEDD\","
                + "\"title\":{\"text\":\"Hello\"},\"body\":{\"text\":\"Welcome back\",\"alignment\":\"start\"},\"closeButton\":{},"
                + "\"media\":{\"url\":\"file:///none.png\",\"altText\":\"logo\"},"
                + "\"buttons\":[{\"id\":\"b2\",\"index\":1,\"text\":\"Later\"},"
                + "{\"id\":\"b1\",\"index\":0,\"text\":\"Open\",\"actionType\":\"url\",\"actionAndroid\":\"https://example.com\"}]}");
    }

    @Test
    public void fromJsonReadsTheMessageAndToJsonWritesItBack() throws Exception {
        FullInAppMessage m = InAppMessageJson.fromJson(message());

        assertEquals("a1", m.activityInstanceId());
        assertEquals(InAppMessage.Type.bannerTop, m.type());
        // The expected millisecond value is the fixture's modified stamp read as UTC with zero
        // milliseconds.
        assertEquals(1714564800000L, m.modifiedDateUtc().getTime());
        assertEquals(InAppMessage.Alignment.start, m.body().alignment());
        // get(1) is the second entry of the JSON array, the one that carries actionAndroid, so the
        // parsed list keeps array order and is not sorted by the index field.
        assertEquals("https://example.com", m.buttons().get(1).action());
        // The fixture has no displayLimit, so 1 is the value fromJson gives when the key is
        // absent.
        assertEquals(1, m.displayLimit());
        JSONObject out = m.toJson();
        // Written back in the same form as it was read, milliseconds included.
        assertEquals("2024-05-01T12:00:00.000Z", out.getString("modifiedDateUtc"));
        // Reading the written JSON must give an equal message, so equals compares values and
        // toJson keeps every field fromJson reads.
        assertEquals(m, InAppMessageJson.fromJson(out));
    }

    @Test
    public void messageFragmentShowsTheBanner() throws Exception {
        // A bare FragmentActivity with the platform content view as the container, so the banner
        // is the only thing on screen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InAppMessageWrapper wrapper = new InAppMessageWrapper(InAppMessageJson.fromJson(message()));
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MessageFragment.newInstance(wrapper)).commitNow();

        View root = activity.findViewById(R.id.mcsdk_iam_parent);
        assertTrue(root instanceof SwipeDismissConstraintLayout);
        assertEquals("Hello", ((TextView) root.findViewById(R.id.mcsdk_iam_title)).getText().toString());
        assertEquals("Welcome back", ((TextView) root.findViewById(R.id.mcsdk_iam_body)).getText().toString());
        assertEquals("logo", root.findViewById(R.id.mcsdk_iam_media).getContentDescription());
        // The fixture has a closeButton object, empty as it is, and the close view is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.mcsdk_iam_close).getVisibility());
        LinearLayout buttons = root.findViewById(R.id.mcsdk_iam_buttons);
        assertEquals(2, buttons.getChildCount());
        // On screen the buttons follow their index field: "Open" has index 0 and comes first,
        // although it is second in the JSON.
        assertEquals("Open", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("Later", ((TextView) buttons.getChildAt(1)).getText().toString());
        // The message survives parceling, as when the system recreates the fragment.
        Parcel parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        // Rewinds to the start of the parcel; without this, createFromParcel would begin reading
        // at the end of the data just written.
        parcel.setDataPosition(0);
        assertEquals(wrapper.getMessage(), InAppMessageWrapper.CREATOR.createFromParcel(parcel).getMessage());
    }

    @Test
    public void managerTakesTheEventAndHandsTheMessageToShow() throws Exception {
        // null is passed for every collaborator except an EventManager, so this path uses only
        // that one.
        InAppMessageManagerDelegate manager = new InAppMessageManagerDelegate(null, null, null,
                new EventManager(), null, null, null, null);
        // The initialization status, with state 0, is handed over before any event reaches the
        // manager.
        manager.handleInitStatus(new InitializationStatus.Builder(), 0);
        final List<String> shown = new ArrayList<>();
        // A listener that accepts every message and records the id of each one shown.
        manager.setInAppMessageListener(new InAppMessageManager.EventListener() {
            @Override public boolean shouldShowMessage(InAppMessage m) { return true; }
            @Override public void didShowMessage(InAppMessage m) { shown.add(m.id()); }
            @Override public void didCloseMessage(InAppMessage m) { }
        });

        // The event payload wraps the message array under the "inAppMessages" key.
        manager.handleEvent(EventManager.EventType.inAppMessages,
                new JSONObject().put("inAppMessages", new JSONArray().put(message())));

        // Exactly one message was shown, and it is the fixture's.
        assertEquals("[m1]", shown.toString());
        // getMessageJson returns the stored messages under the same key the event used.
        assertEquals("m1", manager.getMessageJson().getJSONArray("inAppMessages").getJSONObject(0).getString("id"));
        // Bit 4096 set turns the manager off: the controller goes and calls do nothing.
        manager.handleStateChange(4096);
        assertNull(manager.getMessageJson());
    }

    @Test
    public void badEnumNamesMissingFieldsAndDatesRejectTheMessage() throws Exception {
        // Enum names that do not match, here for type, buttonConfiguration and a button's
        // actionType, raise IllegalArgumentException, the exception Enum.valueOf throws.
        expectFailure(message().put("type", "banner"), IllegalArgumentException.class);
        expectFailure(message().put("buttonConfiguration", "TwoUp"), IllegalArgumentException.class);
        // Copied through toString first, so that replacing buttons starts from a separate object.
        expectFailure(new JSONObject(message().toString()).put("buttons",
                new JSONArray().put(new JSONObject().put("id", "b").put("text", "x").put("actionType", "open"))),
                IllegalArgumentException.class);
        // A missing id, modifiedDateUtc or type, or a title object with no text, raises
        // NullPointerException.
        expectFailure(remove(message(), "id"), NullPointerException.class);
        expectFailure(remove(message(), "modifiedDateUtc"), NullPointerException.class);
        expectFailure(remove(message(), "type"), NullPointerException.class);
        expectFailure(message().put("title", new JSONObject()), NullPointerException.class);
        // A date in a layout that is not ISO raises JSONException rather than returning null.
        expectFailure(message().put("startDateUtc", "2024-05-01 12:00"), JSONException.class);

        // A date without milliseconds is read too; a missing optional date stays null.
        FullInAppMessage m = InAppMessageJson.fromJson(message().put("endDateUtc", "2024-05-02T00:00:00Z"));
        // The value is 43,200,000 ms, 12 hours, after the modified stamp, and it is read although
        // the string has no milliseconds.
        assertEquals(1714608000000L, m.endDateUtc().getTime());
        assertNull(m.startDateUtc());
        // A null start date is left out of the written JSON, not written as null.
        assertTrue(!m.toJson().has("startDateUtc"));
    }

    /**
     * Changes the given object in place and returns it, so it can be used inline as an argument.
     */
    private static JSONObject remove(JSONObject json, String key) {
        json.remove(key);
        return json;
    }

    private static void expectFailure(JSONObject json, Class<? extends Exception> type) {
        try {
            InAppMessageJson.fromJson(json);
            // fail throws AssertionError, an Error and not an Exception, so the catch below does
            // not swallow it and an accepted message fails the test.
            fail("accepted " + json);
        } catch (Exception e) {
            // Compares exact classes, so a subclass of the expected exception fails too; the JSON
            // is the assertion message, so the failing input is printed.
            assertEquals(json.toString(), type, e.getClass());
        }
    }
}
