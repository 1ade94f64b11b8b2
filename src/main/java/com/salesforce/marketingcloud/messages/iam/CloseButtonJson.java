/*
 * Reads and writes the close button's single alignment setting as JSON. fromJson defaults to end,
 * takes the "alignment" key when it is present and not null, and builds an AlignmentMessage.
 * toJson writes the enum name back under that key.
 */
package com.salesforce.marketingcloud.messages.iam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON (de)serialization for {@link InAppMessage.CloseButton}.
 */
abstract class CloseButtonJson extends $$AutoValue_InAppMessage_CloseButton {

    CloseButtonJson(InAppMessage.Alignment alignment) {
        super(alignment);
    }

    static AlignmentMessage fromJson(JSONObject json) throws JSONException {
        InAppMessage.Alignment alignment = InAppMessage.Alignment.end;

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (json.isNull(key)) continue;
            switch (key) {
                case "alignment":
                    // An alignment name with no matching constant makes valueOf throw
                    // IllegalArgumentException instead of falling back to end.
                    alignment = InAppMessage.Alignment.valueOf(json.getString(key));
                    break;
            }
        }

        return new AlignmentMessage(alignment);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("alignment", alignment().name());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
