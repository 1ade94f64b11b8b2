/*
 * Stand-in for the messaging SDK's bit mask helpers (BitmaskUtils), which are not served.
 * Written from the calls in InAppMessageManagerDelegate: isSet, isUnset and shouldWipe, each with
 * a mask of component flags and one flag. A component's request to wipe its data travels in the
 * bit 16 places above its flag.
 */
package com.salesforce.marketingcloud;

public final class BitmaskUtils {

    private BitmaskUtils() {
    }

    public static boolean isSet(int bits, int flag) {
        return (bits & flag) == flag;
    }

    public static boolean isUnset(int bits, int flag) {
        return (bits & flag) == 0;
    }

    /** True when the flag is set together with its wipe bit. */
    public static boolean shouldWipe(int bits, int flag) {
        return isSet(bits, flag) && isSet(bits, flag << 16);
    }
}
