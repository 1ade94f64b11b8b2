package com.salesforce.marketingcloud.thirdparty;

import com.salesforce.marketingcloud.MarketingCloudApplication;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class HockeyApp {
    private static final String hockeyAppId = "YOUR_HOCKEYAPP_APP_ID";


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
