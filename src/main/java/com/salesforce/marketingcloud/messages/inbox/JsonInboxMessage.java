/*
 * Builds inbox messages from JSON and writes them back out. fromJson walks every key of the
 * object, keeps a local value for each field it recognises, and passes them all to the superclass
 * constructor. toJson rebuilds an object from the accessors. The custom key map, the media object
 * and the dates go through three shared static adapters, while plain strings and ints use
 * JSONObject directly. Both directions rely on the same key names, so a rename must be made in
 * both methods.
 */
package com.salesforce.marketingcloud.messages.inbox;

import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.json.JsonAdapters;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "WeakerAccess", "AutoValueSubclassLeaked", "Convert2Diamond" }) final class JsonInboxMessage extends $AutoValue_InboxMessage {

  // One adapter per nested kind, the custom key map, the media object and the date fields, is
  // shared by every parse and every write.
  private static final JsonAdapters.StringMapAdapter STRING_MAP_ADAPTER = new JsonAdapters.StringMapAdapter();

  private static final InboxMessage.MediaAdapter MEDIA_ADAPTER = new InboxMessage.MediaAdapter();

  private static final JsonAdapters.DateAdapter DATE_ADAPTER = new JsonAdapters.DateAdapter();

  JsonInboxMessage(@Nullable String requestId, @Nullable String hash, @Nullable String subject,
      @Nullable Map<String, String> customKeys, @Nullable String custom, @Nullable String title, String alert,
      @Nullable String sound, @Nullable InboxMessage.Media media, String id, Date startDateUtc, @Nullable Date endDateUtc,
      @Nullable Date sendDateUtc, int messageType, int contentType, @Nullable String url, int viewCount) {
    super(requestId, hash, subject, customKeys, custom, title, alert, sound, media, id, startDateUtc, endDateUtc,
        sendDateUtc, messageType, contentType, url, viewCount);
  }

  static JsonInboxMessage fromJson(JSONObject json) throws JSONException {

    @Nullable String requestId = null;
    @Nullable String hash = null;
    @Nullable String subject = null;
    @Nullable Map<String, String> keys = null;
    @Nullable String custom = null;
    @Nullable String title = null;
    @Nullable String alert = null;
    @Nullable String sound = null;
    @Nullable InboxMessage.Media media = null;
    @Nullable String id = null;
    // A missing or null start date falls back to the moment of parsing instead of staying null;
    // every other field defaults to null or 0.
    @Nullable Date startDateUtc = new Date();
    @Nullable Date endDateUtc = null;
    @Nullable Date sendDateUtc = null;
    int messageType = 0;
    int contentType = 0;
    @Nullable String url = null;
    int viewCount = 0;

    // Keys that the switch does not list are skipped silently, and because an object's keys are
    // unique each recognised field is set at most once.
    Iterator<String> keyIt = json.keys();
    while (keyIt.hasNext()) {
      String key = keyIt.next();
      if (json.isNull(key)) {
        // null values keep their defaults
        continue;
      }
      switch (key) {
        case "requestId":
          requestId = json.getString(key);
          break;
        case "hash":
          hash = json.getString(key);
          break;
        case "subject":
          subject = json.getString(key);
          break;
        case "keys":
          keys = STRING_MAP_ADAPTER.read(json, key);
          break;
        case "custom":
          custom = json.getString(key);
          break;
        case "title":
          title = json.getString(key);
          break;
        case "alert":
          alert = json.getString(key);
          break;
        case "sound":
          sound = json.getString(key);
          break;
        case "media":
          media = MEDIA_ADAPTER.read(json, key);
          break;
        case "id":
          id = json.getString(key);
          break;
        case "startDateUtc":
          startDateUtc = DATE_ADAPTER.fromJson(json, key);
          break;
        case "endDateUtc":
          endDateUtc = DATE_ADAPTER.fromJson(json, key);
          break;
        case "sendDateUtc":
          sendDateUtc = DATE_ADAPTER.fromJson(json, key);
          break;
        case "messageType":
          // getInt throws JSONException when the value cannot be read as an int, and that
          // exception propagates out of fromJson, so no message is returned.
          messageType = json.getInt(key);
          break;
        case "contentType":
          contentType = json.getInt(key);
          break;
        case "url":
          url = json.getString(key);
          break;
        case "viewCount":
          viewCount = json.getInt(key);
          break;
      }
    }

    // All seventeen values are passed by position in the constructor's order, so a new field must
    // go in the same place in this call and in the constructor.
    return new JsonInboxMessage(requestId, hash, subject, keys, custom, title, alert, sound, media, id, startDateUtc,
        endDateUtc, sendDateUtc, messageType, contentType, url, viewCount);
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    // a field that fails to serialize is skipped

    try {
      // Optional strings are written only when they are non-null, so an absent value produces no
      // key at all instead of a JSON null.
      if (requestId() != null) json.put("requestId", requestId());
    } catch (JSONException e) {

    }

    try {
      if (hash() != null) json.put("hash", hash());
    } catch (JSONException e) {

    }

    try {
      if (subject() != null) json.put("subject", subject());
    } catch (JSONException e) {

    }

    // The map, media and date values are handed to their adapters here with no null check and no
    // try block around them.
    STRING_MAP_ADAPTER.write(json, "keys", customKeys());

    try {
      if (custom() != null) json.put("custom", custom());
    } catch (JSONException e) {

    }

    try {
      if (title() != null) json.put("title", title());
    } catch (JSONException e) {

    }

    try {
      if (alert() != null) json.put("alert", alert());
    } catch (JSONException e) {

    }

    try {
      if (sound() != null) json.put("sound", sound());
    } catch (JSONException e) {

    }

    MEDIA_ADAPTER.write(json, "media", media());

    try {
      // Unlike the optional strings, id is put without a null check.
      json.put("id", id());
    } catch (JSONException e) {

    }

    DATE_ADAPTER.toJson(json, "startDateUtc", startDateUtc());
    DATE_ADAPTER.toJson(json, "endDateUtc", endDateUtc());
    DATE_ADAPTER.toJson(json, "sendDateUtc", sendDateUtc());

    try {
      // The int fields have no null state, so messageType, contentType and viewCount are written
      // even when they hold the default of 0.
      json.put("messageType", messageType());
    } catch (JSONException e) {

    }

    try {
      json.put("contentType", contentType());
    } catch (JSONException e) {

    }

    try {
      // url is put without a null check, the same way as id.
      json.put("url", url());
    } catch (JSONException e) {

    }

    try {
      json.put("viewCount", viewCount());
    } catch (JSONException e) {

    }

    return json;
  }
}
