/*
 * Reads and writes outcomes as JSON objects with the keys id, activityInstanceId and type,
 * building on the value fields in BaseOutcome.
 */
package com.salesforce.marketingcloud.events;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonOutcome extends BaseOutcome {

  JsonOutcome(String id, String activityInstanceId, String type) {
    super(id, activityInstanceId, type);
  }

  static JsonOutcome fromJson(JSONObject json) throws JSONException {
    String id = null;
    String activityInstanceId = null;
    String type = null;

    // Unknown keys and JSON nulls are skipped, leaving the field null. A missing or null id or
    // type then makes the constructor throw a NullPointerException.
    for (Iterator<String> i = json.keys(); i.hasNext(); ) {
      String key = i.next();
      if (json.isNull(key)) {
        continue;
      }
      switch (key) {
        case "id":
          id = json.getString(key);
          break;
        case "activityInstanceId":
          activityInstanceId = json.getString(key);
          break;
        case "type":
          type = json.getString(key);
          break;
      }
    }

    return new JsonOutcome(id, activityInstanceId, type);
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("id", getId());
    } catch (JSONException ignored) {
    }

    try {
      // activityInstanceId is left out when null, so fromJson reads it back as null.
      if (getActivityInstanceId() != null) {
        json.put("activityInstanceId", getActivityInstanceId());
      }
    } catch (JSONException ignored) {
    }

    try {
      json.put("type", getType());
    } catch (JSONException ignored) {
    }

    return json;
  }
}
