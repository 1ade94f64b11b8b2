/*
 * Builds a full in-app message from its JSON form and writes it back. fromJson seeds each field
 * with a default, walks the object's keys and replaces only the recognised keys whose value is not
 * JSON null. Scalar fields are read directly, while the dates and the nested media, title, body,
 * close button and buttons are handed to the adapter fields. toJson writes the same key names,
 * mixing direct puts with the same adapters, so fromJson can read its output. The adapters are
 * static fields shared by every call of both methods.
 */
package com.salesforce.marketingcloud.messages.iam;

import com.salesforce.marketingcloud.json.JsonAdapters.DateAdapter;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON (de)serialization for {@link InAppMessage}.
 */
abstract class InAppMessageJson extends $$AutoValue_InAppMessage {

    /**
     * Holds one adapter per nested kind, created once and reused by fromJson and toJson. Each
     * adapter is called with the object and the key, plus the value when writing.
     */
    private static final DateAdapter dateAdapter = new DateAdapter();
    private static final MediaAdapter mediaAdapter = new MediaAdapter();
    private static final TextFieldAdapter textFieldAdapter = new TextFieldAdapter();
    private static final CloseButtonAdapter closeButtonAdapter = new CloseButtonAdapter();
    private static final ButtonsAdapter buttonsAdapter = new ButtonsAdapter();

    /**
     * Passes all twenty-one values to the superclass constructor unchanged, in the order fromJson
     * collects them.
     */
    InAppMessageJson(String id, String activityInstanceId, int priority, Date startDateUtc, Date endDateUtc, Date modifiedDateUtc, int displayLimit, Type type, String windowColor, long displayDuration, String backgroundColor, Size borderWidth, String borderColor, Size cornerRadius, LayoutOrder layoutOrder, Media media, TextField title, TextField body, CloseButton closeButton, ButtonConfig buttonConfiguration, List<Button> buttons) {
        super(id, activityInstanceId, priority, startDateUtc, endDateUtc, modifiedDateUtc, displayLimit, type, windowColor, displayDuration, backgroundColor, borderWidth, borderColor, cornerRadius, layoutOrder, media, title, body, closeButton, buttonConfiguration, buttons);
    }

    /**
     * Throws JSONException when a recognised key holds the wrong type, and lets adapter exceptions
     * propagate. An enum key with an unknown name makes valueOf throw IllegalArgumentException.
     * Unrecognised keys are skipped because the switch has no default.
     */
    static FullInAppMessage fromJson(JSONObject json) throws JSONException {
        String id = null, activityInstanceId = null;
        // These defaults survive when a key is missing or null. For example,
        // {"id":"a","priority":null} gives priority 999, displayLimit 1 and displayDuration -1.
        int priority = 999,
                displayLimit = 1;
        Date startDate = null, endDate = null, modifiedDate = null;
        // type and the nested parts have no default and stay null unless the JSON supplies them.
        Type type = null;
        String windowColor = null, backgroundColor = null, borderColor = null;
        Size borderWidth = Size.s,
                cornerRadius = Size.s;
        LayoutOrder layoutOrder = LayoutOrder.ImageTitleBody;
        ButtonConfig buttonConfiguration = ButtonConfig.twoUp;
        long displayDuration = -1L;

        Media media = null;
        TextField title = null,
                body = null;
        CloseButton closeButton = null;
        List<Button> buttons = null;

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Skipping JSON null keeps the default above, rather than failing in getString, getInt
            // or getLong.
            if (json.isNull(key)) continue;
            switch (key) {
                case "id":
                    id = json.getString(key);
                    break;
                case "activityInstanceId":
                    activityInstanceId = json.getString(key);
                    break;
                case "priority":
                    priority = json.getInt(key);
                    break;
                // Dates go through the adapter, which reads from the object by key itself rather
                // than from a value fetched here.
                case "startDateUtc":
                    startDate = dateAdapter.fromJson(json, key);
                    break;
                case "endDateUtc":
                    endDate = dateAdapter.fromJson(json, key);
                    break;
                case "modifiedDateUtc":
                    modifiedDate = dateAdapter.fromJson(json, key);
                    break;
                case "displayLimit":
                    displayLimit = json.getInt(key);
                    break;
                case "type":
                    type = Type.valueOf(json.getString(key));
                    break;
                case "windowColor":
                    windowColor = json.getString(key);
                    break;
                case "displayDuration":
                    displayDuration = json.getLong(key);
                    break;
                case "backgroundColor":
                    backgroundColor = json.getString(key);
                    break;
                case "borderWidth":
                    borderWidth = Size.valueOf(json.getString(key));
                    break;
                case "borderColor":
                    borderColor = json.getString(key);
                    break;
                case "cornerRadius":
                    cornerRadius = Size.valueOf(json.getString(key));
                    break;
                case "layoutOrder":
                    layoutOrder = LayoutOrder.valueOf(json.getString(key));
                    break;
                // Nested objects and the button list are decoded entirely by their adapters; their
                // inner format is not parsed in this method.
                case "media":
                    media = mediaAdapter.fromJson(json, key);
                    break;
                case "title":
                    title = textFieldAdapter.fromJson(json, key);
                    break;
                case "body":
                    body = textFieldAdapter.fromJson(json, key);
                    break;
                case "closeButton":
                    closeButton = closeButtonAdapter.fromJson(json, key);
                    break;
                case "buttonConfiguration":
                    buttonConfiguration = ButtonConfig.valueOf(json.getString(key));
                    break;
                case "buttons":
                    buttons = buttonsAdapter.fromJson(json, key);
                    break;
            }
        }

        return new FullInAppMessage(id, activityInstanceId, priority, startDate, endDate, modifiedDate, displayLimit, type, windowColor, displayDuration, backgroundColor, borderWidth, borderColor, cornerRadius, layoutOrder, media, title, body, closeButton, buttonConfiguration, buttons);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Each put sits in its own try, so a failure on one key doesn't stop the remaining keys
        // from being written.
        try {
            json.put("id", id());
        } catch (JSONException ignored) {
        }
        try {
            json.put("activityInstanceId", activityInstanceId());
        } catch (JSONException ignored) {
        }
        try {
            json.put("priority", priority());
        } catch (JSONException ignored) {
        }
        // The adapter writes are outside any try block, so each adapter takes the object, key and
        // value and does the writing itself.
        dateAdapter.toJson(json, "startDateUtc", startDateUtc());
        dateAdapter.toJson(json, "endDateUtc", endDateUtc());
        dateAdapter.toJson(json, "modifiedDateUtc", modifiedDateUtc());
        try {
            json.put("displayLimit", displayLimit());
        } catch (JSONException ignored) {
        }
        try {
            json.put("type", type().name());
        } catch (JSONException ignored) {
        }

        try {
            // Optional strings and sizes are put only when set, so unset values are left out of
            // the output.
            if (windowColor() != null) json.put("windowColor", windowColor());
        } catch (JSONException ignored) {
        }

        try {
            // displayDuration is always written, including the -1 default that fromJson assigns
            // when the key is absent.
            json.put("displayDuration", displayDuration());
        } catch (JSONException ignored) {
        }

        try {
            if (backgroundColor() != null) json.put("backgroundColor", backgroundColor());
        } catch (JSONException ignored) {
        }

        try {
            if (borderWidth() != null) json.put("borderWidth", borderWidth().name());
        } catch (JSONException ignored) {
        }

        try {
            if (borderColor() != null) json.put("borderColor", borderColor());
        } catch (JSONException ignored) {
        }

        try {
            if (cornerRadius() != null) json.put("cornerRadius", cornerRadius().name());
        } catch (JSONException ignored) {
        }

        try {
            json.put("layoutOrder", layoutOrder().name());
        } catch (JSONException ignored) {
        }

        // The nested parts are written with the same adapters and keys that fromJson reads, which
        // keeps the round trip symmetric.
        mediaAdapter.toJson(json, "media", media());
        textFieldAdapter.toJson(json, "title", title());
        textFieldAdapter.toJson(json, "body", body());
        closeButtonAdapter.toJson(json, "closeButton", closeButton());

        try {
            json.put("buttonConfiguration", buttonConfiguration().name());
        } catch (JSONException ignored) {
        }

        // Buttons are written last, but key order has no effect on fromJson, which switches on
        // each key as it meets it.
        buttonsAdapter.toJson(json, "buttons", buttons());


        return json;
    }
}
