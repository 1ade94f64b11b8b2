/*
 * Immutable value holder for a trigger: id, key, optional UTC start date, optional rule list and a
 * required outcome list. Equality compares through the Trigger getters and treats the two nullable
 * fields as equal when both are null. The lists are compared element by element through
 * List.equals, which in turn uses the Rule and Outcome value equality.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

abstract class BaseTrigger extends Trigger {

  private final String id;
  private final String key;
  private final Date startDateUtc;
  private final List<Rule> rules;
  private final List<Outcome> outcomes;

  /**
   * Keeps the given date and list references as passed. A null id, key or outcomes throws a
   * NullPointerException, while a null startDateUtc or rules is kept as null.
   */
  BaseTrigger(String id, String key, @Nullable Date startDateUtc, @Nullable List<Rule> rules, List<Outcome> outcomes) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    this.startDateUtc = startDateUtc;
    this.rules = rules;
    if (outcomes == null) {
      throw new NullPointerException("Null outcomes");
    }
    this.outcomes = outcomes;
  }

  @NonNull
  @Override
  public String getId() {
    return id;
  }

  @NonNull
  @Override
  public String getKey() {
    return key;
  }

  @Nullable
  @Override
  public Date getStartDateUtc() {
    return startDateUtc;
  }

  @Nullable
  @Override
  public List<Rule> getRules() {
    return rules;
  }

  @NonNull
  @Override
  public List<Outcome> getOutcomes() {
    return outcomes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Trigger) {
      Trigger that = (Trigger) o;
      return this.id.equals(that.getId())
          && this.key.equals(that.getKey())
          && (this.startDateUtc == null ? that.getStartDateUtc() == null : this.startDateUtc.equals(that.getStartDateUtc()))
          && (this.rules == null ? that.getRules() == null : this.rules.equals(that.getRules()))
          && this.outcomes.equals(that.getOutcomes());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are mixed in declaration order by multiplying by 1000003 and XORing in each hash,
    // with 0 for a null date or rule list.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= key.hashCode();
    h *= 1000003;
    h ^= (startDateUtc == null) ? 0 : startDateUtc.hashCode();
    h *= 1000003;
    h ^= (rules == null) ? 0 : rules.hashCode();
    h *= 1000003;
    h ^= outcomes.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Trigger{"
        + "id=" + id + ", "
        + "key=" + key + ", "
        + "startDateUtc=" + startDateUtc + ", "
        + "rules=" + rules + ", "
        + "outcomes=" + outcomes
        + "}";
  }
}
