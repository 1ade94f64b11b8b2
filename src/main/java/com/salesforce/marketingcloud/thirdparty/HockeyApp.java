package com.salesforce.marketingcloud.thirdparty;

import com.salesforce.marketingcloud.MarketingCloudApplication;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class HockeyApp {
    // Placeholder in the 32-hex-digit form that CrashManager.register accepts; the real id is set per release.
    private static final String hockeyAppId = "00000000000000000000000000000000";


    public static void checkForCrashes() {
        CrashManager.register(MarketingCloudApplication.getContext(), hockeyAppId, new CrashManagerListener() {
            // Returning true makes the crash manager upload stored crash reports without asking
            // the user first.
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }
}
