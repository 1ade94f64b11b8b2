/*
 * Defines the abstract trigger model and two package-level helpers that move its rule and outcome
 * lists between JSON arrays and Java lists. Reading builds each element, in array order, through
 * JsonRule.fromJson or JsonOutcome.fromJson. Writing calls each element's toJson and stores the
 * array under the key through the shared put helper.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links the event named {@link #getKey()} to outcomes, when its rules hold and, if set, from
 * {@link #getStartDateUtc()} on.
 */
public abstract class Trigger {

  @NonNull public abstract String getId();

  @NonNull public abstract String getKey();

  @Nullable public abstract Date getStartDateUtc();

  @Nullable public abstract List<Rule> getRules();

  @NonNull public abstract List<Outcome> getOutcomes();

  @NonNull public abstract JSONObject toJson();

  /*
   * The list adapters read a JSON array of objects under a key and write one back. A null list
   * writes nothing.
   */

  static class RuleListAdapter {
    /**
     * A missing key, a non-array value or a non-object element throws JSONException from org.json.
     * An empty array gives an empty list, never null.
     */
    List<Rule> fromJson(JSONObject json, String key) throws JSONException {
      JSONArray array = json.getJSONArray(key);
      List<Rule> rules = new ArrayList<>(array.length());
      for (int i = 0; i < array.length(); i++) {
        rules.add(JsonRule.fromJson(array.getJSONObject(i)));
      }
      return rules;
    }

    void toJson(JSONObject json, String key, @Nullable List<Rule> rules) {
      if (rules == null) {
        return;
      }
      JSONArray array = new JSONArray();
      for (Rule rule : rules) {
        array.put(rule.toJson());
      }
      put(json, key, array);
    }
  }

  static class OutcomeListAdapter {
    /**
     * Reads outcomes the same way as rules, including the same exceptions for a missing key, a
     * non-array value or a non-object element.
     */
    List<Outcome> fromJson(JSONObject json, String key) throws JSONException {
      JSONArray array = json.getJSONArray(key);
      List<Outcome> outcomes = new ArrayList<>(array.length());
      for (int i = 0; i < array.length(); i++) {
        outcomes.add(JsonOutcome.fromJson(array.getJSONObject(i)));
      }
      return outcomes;
    }

    void toJson(JSONObject json, String key, @Nullable List<Outcome> outcomes) {
      if (outcomes == null) {
        return;
      }
      JSONArray array = new JSONArray();
      for (Outcome outcome : outcomes) {
        array.put(outcome.toJson());
      }
      put(json, key, array);
    }
  }

  /**
   * A JSONException from put is dropped, so the key is left unwritten and the list adapters'
   * callers see no error.
   */
  private static void put(JSONObject json, String key, JSONArray array) {
    try {
      json.put(key, array);
    } catch (JSONException ignored) {
    }
  }
}
