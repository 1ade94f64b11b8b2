/*
 * An event with the fixed key $appOpen and no data payload, since data returns null.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

class AppOpenEvent implements Event {

  @Override
  public @NonNull String key() {
    return "$appOpen";
  }

  @Override
  public @Nullable Map<String, Object> data() {
    return null;
  }
}
