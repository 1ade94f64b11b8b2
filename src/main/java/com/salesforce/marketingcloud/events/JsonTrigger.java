/*
 * Converts triggers to and from JSON objects. id and key are plain strings, while the start date,
 * rule list and outcome list go through shared static adapters, so those adapters handle the
 * nested rules and outcomes.
 */
package com.salesforce.marketingcloud.events;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.salesforce.marketingcloud.json.JsonAdapters.DateAdapter;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonTrigger extends BaseTrigger {

  private static final DateAdapter dateAdapter = new DateAdapter();
  private static final Trigger.RuleListAdapter ruleListAdapter = new Trigger.RuleListAdapter();
  private static final Trigger.OutcomeListAdapter outcomeListAdapter = new Trigger.OutcomeListAdapter();

  JsonTrigger(String id, String key, Date startDateUtc, List<Rule> rules, List<Outcome> outcomes) {
    super(id, key, startDateUtc, rules, outcomes);
  }

  static JsonTrigger fromJson(JSONObject json) throws JSONException {
    String id = null;
    String key = null;
    Date startDateUtc = null;
    List<Rule> rules = null;
    List<Outcome> outcomes = null;

    String name;
    for (Iterator<String> i = json.keys(); i.hasNext(); ) {
      name = i.next();
      // JSON nulls and unknown keys are skipped. startDateUtc and rules may stay null, but a
      // missing id, key or outcomes makes the constructor throw a NullPointerException.
      if (json.isNull(name)) {
        continue;
      }
      switch (name) {
        case "id":
          id = json.getString(name);
          break;
        case "key":
          key = json.getString(name);
          break;
        case "startDateUtc":
          startDateUtc = dateAdapter.fromJson(json, name);
          break;
        case "rules":
          rules = ruleListAdapter.fromJson(json, name);
          break;
        case "outcomes":
          outcomes = outcomeListAdapter.fromJson(json, name);
          break;
      }
    }

    return new JsonTrigger(id, key, startDateUtc, rules, outcomes);
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();

    try {
      json.put("id", getId());
    } catch (JSONException ignored) {
    }

    try {
      json.put("key", getKey());
    } catch (JSONException ignored) {
    }

    // The adapters write the date and the two lists under the same key names that fromJson reads.
    dateAdapter.toJson(json, "startDateUtc", getStartDateUtc());

    ruleListAdapter.toJson(json, "rules", getRules());

    outcomeListAdapter.toJson(json, "outcomes", getOutcomes());

    return json;
  }
}
