/*
 * Converts rules to and from JSON objects whose keys match the field names, with operator and
 * valueType written as enum constant names.
 */
package com.salesforce.marketingcloud.events;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonRule extends BaseRule {

  JsonRule(int index, String key, Operator operator, ValueType valueType, String value) {
    super(index, key, operator, valueType, value);
  }

  static JsonRule fromJson(JSONObject json) throws JSONException {
    // Stays 0 when index is absent or null.
    int index = 0;
    String key = null;
    Operator operator = null;
    ValueType valueType = null;
    String value = null;

    for (Iterator<String> i = json.keys(); i.hasNext(); ) {
      String name = i.next();
      if (json.isNull(name)) {
        continue;
      }
      switch (name) {
        case "index":
          index = json.getInt(name);
          break;
        case "key":
          key = json.getString(name);
          break;
        case "operator":
          // valueOf needs the exact constant name and throws IllegalArgumentException for anything
          // else; that unchecked exception passes out of fromJson.
          operator = Operator.valueOf(json.getString(name));
          break;
        case "valueType":
          valueType = ValueType.valueOf(json.getString(name));
          break;
        case "value":
          value = json.getString(name);
          break;
      }
    }

    // A missing key, operator, valueType or value reaches the constructor as null and causes a
    // NullPointerException.
    return new JsonRule(index, key, operator, valueType, value);
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("index", getIndex());
    } catch (JSONException ignored) {
    }

    try {
      json.put("key", getKey());
    } catch (JSONException ignored) {
    }

    try {
      // name() gives the form that valueOf reads back, keeping toJson and fromJson symmetric.
      json.put("operator", getOperator().name());
    } catch (JSONException ignored) {
    }

    try {
      json.put("valueType", getValueType().name());
    } catch (JSONException ignored) {
    }

    try {
      json.put("value", getValue());
    } catch (JSONException ignored) {
    }

    return json;
  }
}
