/*
 * Checks that BeaconLogger passes each AltBeacon LogManager level on to the Android log at the
 * matching priority. The tag is "BeaconLogger", not the tag the caller passed. Messages are
 * formatted with their arguments, and a warning's throwable is kept.
 */
package com.salesforce.marketingcloud.proximity;

import android.util.Log;

import org.altbeacon.beacon.logging.LogManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** L4: AltBeacon's log calls reach the log at their own level, under the logger's tag. */
@RunWith(RobolectricTestRunner.class)
public class BeaconLoggerTest {

    @Test
    public void eachLevelIsPassedOnToTheLog() {
        LogManager.setLogger(new BeaconLogger());
        // Verbose logging is switched on so the v and d calls are passed on, and the log is
        // cleared so only the calls below are read.
        LogManager.setVerboseLoggingEnabled(true);
        ShadowLog.clear();
        Exception failure = new Exception("boom");

        LogManager.v("BeaconService", "v %d", 1);
        LogManager.d("BeaconService", "d %s", "x");
        LogManager.i("BeaconService", "i");
        // The throwable comes first; the text is formatted with its arguments into "w 1200 ms".
        LogManager.w(failure, "BeaconService", "w %d ms", 1200);
        LogManager.e("BeaconService", "e");

        List<String> seen = new ArrayList<>();
        // Only entries under the logger's own tag are read, so the "BeaconService" tag passed by
        // the callers must not appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BeaconLogger")) {
            seen.add(item.type + ":" + item.msg + (item.throwable == null ? "" : ":" + item.throwable.getMessage()));
        }
        // Each entry is written as priority:message, plus :throwable message when there is one, so
        // the list checks level, text and throwable in call order.
        assertEquals("[" + Log.VERBOSE + ":v 1, " + Log.DEBUG + ":d x, " + Log.INFO + ":i, "
                + Log.WARN + ":w 1200 ms:boom, " + Log.ERROR + ":e]", seen.toString());
    }
}
