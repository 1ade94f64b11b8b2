/*
 * Stand-in for the messaging SDK's logger (MCLogger), which is not served.
 * Written from the calls in messages/iam: getTag(Class) and e(tag, throwable, format, args).
 * Messages go to android.util.Log.
 */
package com.salesforce.marketingcloud;

import android.util.Log;

import java.util.Locale;

public final class MCLogger {

    private MCLogger() {
    }

    /** The class's simple name, cut to the 23 characters a log tag may have. */
    public static String getTag(Class<?> clazz) {
        String name = clazz.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    /** Without arguments the text is logged as it is, so a stray '%' does no harm. */
    static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
