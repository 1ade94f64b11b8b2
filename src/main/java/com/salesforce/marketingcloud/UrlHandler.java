/*
 * Contract for turning a URL and an action string into a PendingIntent for the given Context. The
 * method may return null.
 */
package com.salesforce.marketingcloud;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MCKeep
public interface UrlHandler {

  @Nullable
  PendingIntent handleUrl(@NonNull Context context, @NonNull String url, @NonNull String action);

  @NonNull String ACTION = "action";

  @Retention(RetentionPolicy.SOURCE)
  @interface SourceRetention {}
}
