package com.salesforce.marketingcloud.json;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers shared by the SDK's models.
 */
public final class JsonAdapters {

    private JsonAdapters() {
    }

    /**
     * A string map kept as a JSON object; entries keep the object's order and each value is read
     * as a string.
     */
    public static class StringMapAdapter {

        @Nullable
        public Map<String, String> read(JSONObject json, String key) throws JSONException {
            if (json.isNull(key)) {
                return null;
            }
            JSONObject object = json.getJSONObject(key);
            Map<String, String> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, object.isNull(name) ? null : object.getString(name));
            }
            return map;
        }

        /**
         * A null map writes nothing.
         */
        public void write(JSONObject json, String key, @Nullable Map<String, String> value) {
            if (value == null) {
                return;
            }
            try {
                json.put(key, new JSONObject(value));
            } catch (JSONException ignored) {
            }
        }
    }
}
