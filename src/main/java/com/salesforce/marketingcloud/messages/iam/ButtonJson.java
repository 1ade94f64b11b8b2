/*
 * Converts button settings between org.json objects and the button value type, in both directions.
 * fromJson starts every field at a default, walks the object's keys and overwrites only the keys
 * it recognises that have a non-null value, then passes the result to the ButtonMessage
 * constructor. toJson writes the accessor values back under the same key names, so fromJson can
 * read its output again. The two methods share no state.
 */
package com.salesforce.marketingcloud.messages.iam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON (de)serialization for {@link InAppMessage.Button}.
 */
abstract class ButtonJson extends $$AutoValue_InAppMessage_Button {

    /**
     * Passes all eleven values to the superclass constructor unchanged, in the same order fromJson
     * collects them.
     */
    ButtonJson(String id, int index, String text, ActionType actionType, String action, String fontColor, InAppMessage.Size fontSize, String backgroundColor, String borderColor, InAppMessage.Size borderWidth, InAppMessage.Size cornerRadius) {
        super(id, index, text, actionType, action, fontColor, fontSize, backgroundColor, borderColor, borderWidth, cornerRadius);
    }

    /**
     * Throws JSONException when a recognised key holds a value of the wrong type. Throws
     * IllegalArgumentException from valueOf when an enum key names no constant. Unknown keys are
     * ignored because the switch has no default.
     */
    static ButtonMessage fromJson(JSONObject json) throws JSONException {
        String id = null;
        int index = 0;
        String text = null;
        // These defaults stay when a key is absent or JSON null. For example, {"text":"OK"} yields
        // index 0, actionType close and size s for fontSize, borderWidth and cornerRadius.
        ActionType actionType = ActionType.close;
        String action = null;
        String fontColor = null;
        InAppMessage.Size fontSize = InAppMessage.Size.s;
        String backgroundColor = null;
        String borderColor = null;
        InAppMessage.Size borderWidth = InAppMessage.Size.s;
        InAppMessage.Size cornerRadius = InAppMessage.Size.s;

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Skipping null values lets an explicit null keep the default instead of failing in
            // getString or getInt.
            if (json.isNull(key)) continue;
            switch (key) {
                case "id":
                    id = json.getString(key);
                    break;
                case "index":
                    index = json.getInt(key);
                    break;
                case "text":
                    text = json.getString(key);
                    break;
                case "actionType":
                    actionType = ActionType.valueOf(json.getString(key));
                    break;
                // The wire key is actionAndroid, not action, and toJson writes it back under that
                // same name.
                case "actionAndroid":
                    action = json.getString(key);
                    break;
                case "fontColor":
                    fontColor = json.getString(key);
                    break;
                case "fontSize":
                    fontSize = InAppMessage.Size.valueOf(json.getString(key));
                    break;
                case "backgroundColor":
                    backgroundColor = json.getString(key);
                    break;
                case "borderColor":
                    borderColor = json.getString(key);
                    break;
                case "borderWidth":
                    borderWidth = InAppMessage.Size.valueOf(json.getString(key));
                    break;
                case "cornerRadius":
                    cornerRadius = InAppMessage.Size.valueOf(json.getString(key));
                    break;
            }
        }

        return new ButtonMessage(id, index, text, actionType, action, fontColor, fontSize, backgroundColor, borderColor, borderWidth, cornerRadius);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Each put has its own try, so a failure on one key doesn't drop the keys written after
        // it.
        try {
            json.put("id", id());
        } catch (JSONException ignored) {
        }
        try {
            json.put("index", index());
        } catch (JSONException ignored) {
        }
        try {
            json.put("text", text());
        } catch (JSONException ignored) {
        }
        try {
            json.put("actionType", actionType().name());
        } catch (JSONException ignored) {
        }
        try {
            // Optional strings and sizes are written only when set, so unset values are left out
            // of the object.
            if (action() != null) json.put("actionAndroid", action());
        } catch (JSONException ignored) {
        }
        try {
            if (fontColor() != null) json.put("fontColor", fontColor());
        } catch (JSONException ignored) {
        }
        try {
            if (fontSize() != null) json.put("fontSize", fontSize().name());
        } catch (JSONException ignored) {
        }
        try {
            if (backgroundColor() != null) json.put("backgroundColor", backgroundColor());
        } catch (JSONException ignored) {
        }
        try {
            if (borderColor() != null) json.put("borderColor", borderColor());
        } catch (JSONException ignored) {
        }
        try {
            if (borderWidth() != null) json.put("borderWidth", borderWidth().name());
        } catch (JSONException ignored) {
        }
        try {
            if (cornerRadius() != null) json.put("cornerRadius", cornerRadius().name());
        } catch (JSONException ignored) {
        }

        return json;
    }
}
