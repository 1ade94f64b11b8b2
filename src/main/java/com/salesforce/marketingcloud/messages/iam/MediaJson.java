/*
 * Converts image media settings between JSON and the media value type. fromJson starts from
 * defaults, overwrites them from recognised keys that have non-null values, and builds an
 * ImageMedia. toJson writes the accessor values back under the same keys, so its output can be
 * read again by fromJson.
 */
package com.salesforce.marketingcloud.messages.iam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON (de)serialization for {@link InAppMessage.Media}.
 */
abstract class MediaJson extends $$AutoValue_InAppMessage_Media {

    /**
     * Passes the six values to the superclass constructor unchanged, in the order fromJson
     * collects them.
     */
    MediaJson(String url, ImageSize imageSize, String altText, InAppMessage.Size borderWidth, String borderColor, InAppMessage.Size cornerRadius) {
        super(url, imageSize, altText, borderWidth, borderColor, cornerRadius);
    }

    static ImageMedia fromJson(JSONObject json) throws JSONException {
        String url = null,
                altText = null,
                borderColor = null;
        // For example, {"url":"x"} yields image size e2e, border width s, corner radius s, and
        // null altText and borderColor.
        ImageSize imageSize = ImageSize.e2e;
        InAppMessage.Size borderWidth = InAppMessage.Size.s,
                cornerRadius = InAppMessage.Size.s;

        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // An explicit JSON null is skipped, so the field keeps its default instead of failing
            // in getString.
            if (json.isNull(key)) continue;
            switch (key) {
                case "url":
                    url = json.getString(key);
                    break;
                // The wire key is "size", while the local field is imageSize; toJson reads it back
                // through size().
                case "size":
                    imageSize = ImageSize.valueOf(json.getString(key));
                    break;
                case "altText":
                    altText = json.getString(key);
                    break;
                case "borderWidth":
                    // An unknown enum name makes valueOf throw IllegalArgumentException rather
                    // than falling back to the default.
                    borderWidth = InAppMessage.Size.valueOf(json.getString(key));
                    break;
                case "borderColor":
                    borderColor = json.getString(key);
                    break;
                case "cornerRadius":
                    cornerRadius = InAppMessage.Size.valueOf(json.getString(key));
                    break;
            }
        }

        return new ImageMedia(url, imageSize, altText, borderWidth, borderColor, cornerRadius);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url());
        } catch (JSONException ignored) {
        }
        try {
            json.put("size", size().name());
        } catch (JSONException ignored) {
        }
        try {
            // Only altText and borderColor are optional on output; url and the size fields are
            // always put.
            if (altText() != null) json.put("altText", altText());
        } catch (JSONException ignored) {
        }
        try {
            json.put("borderWidth", borderWidth().name());
        } catch (JSONException ignored) {
        }
        try {
            if (borderColor() != null) json.put("borderColor", borderColor());
        } catch (JSONException ignored) {
        }
        try {
            json.put("cornerRadius", cornerRadius().name());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
