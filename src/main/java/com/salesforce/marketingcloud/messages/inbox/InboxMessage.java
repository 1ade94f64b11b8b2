/*
 * Defines the read-only view of an inbox message, the Media attached to it, and an adapter that
 * moves Media to and from JSON under a key the caller chooses. read turns the nested object into
 * an InboxMessageMedia. write builds the same two-field object back, so media that is written and
 * then read again keeps its url and altText, null values included.
 */
package com.salesforce.marketingcloud.messages.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message kept in the inbox. alert, id and startDateUtc are always set.
 */
public abstract class InboxMessage {

    @Nullable public abstract String requestId();

    @Nullable public abstract String hash();

    @Nullable public abstract String subject();

    @Nullable public abstract Map<String, String> customKeys();

    @Nullable public abstract String custom();

    @Nullable public abstract String title();

    @NonNull public abstract String alert();

    @Nullable public abstract String sound();

    @Nullable public abstract Media media();

    @NonNull public abstract String id();

    @NonNull public abstract Date startDateUtc();

    @Nullable public abstract Date endDateUtc();

    @Nullable public abstract Date sendDateUtc();

    public abstract int messageType();

    public abstract int contentType();

    @Nullable public abstract String url();

    public abstract int viewCount();

    @NonNull public abstract JSONObject toJson();

    /** An image attached to the message. */
    public abstract static class Media {

        @Nullable public abstract String url();

        @Nullable public abstract String altText();
    }

    /**
     * Media as a JSON object with "url" and "altText"; null values are left out when writing.
     */
    static class MediaAdapter {

        @Nullable
        Media read(JSONObject json, String key) throws JSONException {
            // isNull is true both for a missing key and for JSON null, so either case gives null
            // media; any other value that is not an object makes getJSONObject throw.
            if (json.isNull(key)) {
                return null;
            }
            JSONObject media = json.getJSONObject(key);
            // Each field is read the same way, so the object {"url":"a"} yields url "a" and
            // altText null.
            return new InboxMessageMedia(media.isNull("url") ? null : media.getString("url"),
                    media.isNull("altText") ? null : media.getString("altText"));
        }

        void write(JSONObject json, String key, @Nullable Media value) {
            if (value == null) {
                return;
            }
            // If any put throws, the whole media object is dropped; json changes only at the last
            // put, so it never holds a half-built media.
            try {
                JSONObject media = new JSONObject();
                media.put("url", value.url());
                media.put("altText", value.altText());
                json.put(key, media);
            } catch (JSONException ignored) {
            }
        }
    }
}
