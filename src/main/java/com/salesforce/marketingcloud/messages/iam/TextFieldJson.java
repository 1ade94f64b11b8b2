/*
 * Reads and writes a text field's text, font size, colour and alignment as JSON. fromJson defaults
 * font size to s and alignment to center, overwrites them from recognised non-null keys, and
 * builds a ParcelableTextField. toJson writes the same keys back, so fromJson can read its output.
 */
package com.salesforce.marketingcloud.messages.iam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON (de)serialization for {@link InAppMessage.TextField}.
 */
abstract class TextFieldJson extends $$AutoValue_InAppMessage_TextField {

    /**
     * Passes the four values to the superclass constructor unchanged.
     */
    TextFieldJson(String text, InAppMessage.Size fontSize, String fontColor, InAppMessage.Alignment alignment) {
        super(text, fontSize, fontColor, alignment);
    }

    static ParcelableTextField fromJson(JSONObject json) throws JSONException {
        String text = null,
                fontColor = null;
        InAppMessage.Size fontSize = InAppMessage.Size.s;
        InAppMessage.Alignment alignment = InAppMessage.Alignment.center;

        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // An explicit null keeps the default; for example, {"alignment":null} still gives
            // center.
            if (json.isNull(key)) continue;
            switch (key) {
                case "text":
                    text = json.getString(key);
                    break;
                case "fontSize":
                    // An unknown size or alignment name makes valueOf throw
                    // IllegalArgumentException.
                    fontSize = InAppMessage.Size.valueOf(json.getString(key));
                    break;
                case "fontColor":
                    fontColor = json.getString(key);
                    break;
                case "alignment":
                    alignment = InAppMessage.Alignment.valueOf(json.getString(key));
                    break;
            }
        }

        return new ParcelableTextField(text, fontSize, fontColor, alignment);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("text", text());
        } catch (JSONException ignored) {
        }

        try {
            json.put("fontSize", fontSize().name());
        } catch (JSONException ignored) {
        }

        try {
            // fontColor is the only value left out when unset; the other three keys are always
            // put.
            if (fontColor() != null) json.put("fontColor", fontColor());
        } catch (JSONException ignored) {
        }

        try {
            json.put("alignment", alignment().name());
        } catch (JSONException ignored) {
        }

        return json;
    }
}
