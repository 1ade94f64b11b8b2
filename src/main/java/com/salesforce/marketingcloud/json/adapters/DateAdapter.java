package com.salesforce.marketingcloud.json.adapters;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes a {@link Date} as an ISO 8601 string in UTC, for example
 * "2024-05-01T12:30:00.000Z". Reading also accepts the form without milliseconds.
 */
public class DateAdapter {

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
