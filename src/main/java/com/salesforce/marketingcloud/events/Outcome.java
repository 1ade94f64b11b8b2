package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What a trigger leads to, such as a message to show, named by id and type.
 */
public abstract class Outcome {

  @NonNull public abstract String getId();

  @Nullable public abstract String getActivityInstanceId();

  @NonNull public abstract String getType();

  @NonNull public abstract JSONObject toJson();
}
