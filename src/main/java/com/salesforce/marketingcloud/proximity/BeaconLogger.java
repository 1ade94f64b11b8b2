/*
 * Implements AltBeacon's Logger by forwarding each level to a static method on i: d goes to i.b, e
 * to i.e, i to i.c, v to i.a and w to i.d. Every message uses one fixed tag, and the message text
 * and varargs pass through unchanged. Each throwable variant calls the matching overload with the
 * throwable placed second.
 */
package com.salesforce.marketingcloud.proximity;

import android.annotation.SuppressLint;

import com.salesforce.marketingcloud.MCKeep;
import com.salesforce.marketingcloud.i;

import org.altbeacon.beacon.logging.Logger;

/**
 * Forwards AltBeacon log calls to the SDK logger.
 * <p>
 * The tag passed in by AltBeacon is ignored; every message is logged under this class's tag.
 */
@SuppressLint("UnknownNullness")
@MCKeep
public final class BeaconLogger implements Logger {

  /**
   * Computed once, when the class loads, by handing the class to i.a; every override reuses it.
   */
  private static final String TAG = i.a(BeaconLogger.class);

  @Override public void d(String tag, String s, Object... objects) {
    i.b(TAG, s, objects);
  }

  @Override public void d(Throwable throwable, String tag, String s, Object... objects) {
    i.b(TAG, throwable, s, objects);
  }

  @Override public void e(String tag, String s, Object... objects) {
    i.e(TAG, s, objects);
  }

  @Override public void e(Throwable throwable, String tag, String s, Object... objects) {
    i.e(TAG, throwable, s, objects);
  }

  /**
   * AltBeacon's info level maps to i.c, not to a method named i, so the level letters and the
   * forwarded method letters do not correspond and must be matched one by one.
   */
  @Override public void i(String tag, String s, Object... objects) {
    i.c(TAG, s, objects);
  }

  @Override public void i(Throwable throwable, String tag, String s, Object... objects) {
    i.c(TAG, throwable, s, objects);

  }

  @Override public void v(String tag, String s, Object... objects) {
    i.a(TAG, s, objects);
  }

  @Override public void v(Throwable throwable, String tag, String s, Object... objects) {
    i.a(TAG, throwable, s, objects);
  }

  @Override public void w(String tag, String s, Object... objects) {
    i.d(TAG, s, objects);
  }

  @Override public void w(Throwable throwable, String tag, String s, Object... objects) {
    i.d(TAG, throwable, s, objects);
  }

}
