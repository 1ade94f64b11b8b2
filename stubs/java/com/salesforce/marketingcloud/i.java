/*
 * Stand-in for the messaging SDK's short-named logger (class i), which is not served.
 * Written from the calls in proximity/BeaconLogger: a(Class) gives a tag, and a/b/c/d/e log at
 * verbose/debug/info/warn/error, each with or without a throwable. Messages go to android.util.Log.
 */
package com.salesforce.marketingcloud;

import android.util.Log;

public final class i {

    private i() {
    }

    public static String a(Class<?> clazz) {
        return MCLogger.getTag(clazz);
    }

    public static void a(String tag, String format, Object... args) {
        Log.v(tag, MCLogger.format(format, args));
    }

    public static void a(String tag, Throwable throwable, String format, Object... args) {
        Log.v(tag, MCLogger.format(format, args), throwable);
    }

    public static void b(String tag, String format, Object... args) {
        Log.d(tag, MCLogger.format(format, args));
    }

    public static void b(String tag, Throwable throwable, String format, Object... args) {
        Log.d(tag, MCLogger.format(format, args), throwable);
    }

    public static void c(String tag, String format, Object... args) {
        Log.i(tag, MCLogger.format(format, args));
    }

    public static void c(String tag, Throwable throwable, String format, Object... args) {
        Log.i(tag, MCLogger.format(format, args), throwable);
    }

    public static void d(String tag, String format, Object... args) {
        Log.w(tag, MCLogger.format(format, args));
    }

    public static void d(String tag, Throwable throwable, String format, Object... args) {
        Log.w(tag, MCLogger.format(format, args), throwable);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, MCLogger.format(format, args));
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, MCLogger.format(format, args), throwable);
    }
}
