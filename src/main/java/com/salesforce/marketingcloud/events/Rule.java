package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One condition of a trigger: the event attribute {@link #getKey()} compared with
 * {@link #getValue()} by {@link #getOperator()}, the value read as {@link #getValueType()}.
 */
public abstract class Rule {

  public abstract int getIndex();

  @NonNull public abstract String getKey();

  @NonNull public abstract Operator getOperator();

  @NonNull public abstract ValueType getValueType();

  @NonNull public abstract String getValue();

  @NonNull public abstract JSONObject toJson();
}
