/*
 * Contract for an event: a non-null key that names it and an optional data map, which may be null.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.salesforce.marketingcloud.MCKeep;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@MCKeep
public interface Event {

  @NonNull
  String key();

  @Nullable
  Map<String, Object> data();
}
