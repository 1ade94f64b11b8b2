package com.salesforce.marketingcloud.json;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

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

    /**
     * Reads and writes a {@link Date} as an ISO 8601 string in UTC, for example
     * "2024-05-01T12:30:00.000Z". Reading also accepts the form without milliseconds.
     */
    public static class DateAdapter {

        private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        private static final String FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

        /**
         * A missing key or JSON null gives null; a string in neither form throws JSONException.
         */
        @Nullable
        public Date fromJson(JSONObject json, String key) throws JSONException {
            if (json.isNull(key)) {
                return null;
            }
            String value = json.getString(key);
            try {
                return utcFormat(FORMAT).parse(value);
            } catch (ParseException e) {
                try {
                    return utcFormat(FORMAT_NO_MILLIS).parse(value);
                } catch (ParseException e2) {
                    throw new JSONException("Unparseable date for " + key + ": " + value);
                }
            }
        }

        /**
         * A null date writes nothing, so reading the result back gives null again.
         */
        public void toJson(JSONObject json, String key, @Nullable Date value) {
            if (value == null) {
                return;
            }
            try {
                json.put(key, utcFormat(FORMAT).format(value));
            } catch (JSONException ignored) {
            }
        }

        // SimpleDateFormat is not thread-safe, so each call gets its own.
        private static SimpleDateFormat utcFormat(String pattern) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    }
}
