package com.salesforce.marketingcloud.core.utilities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.salesforce.marketingcloud.MarketingCloudApplication;

public class ApplicationInfo {


    /**
     * @return A string containing the version name followed by a period and the version code,
     * or an empty string if the package info can't be found
     */
    public static String appVersion() {
        PackageInfo pInfo;
        try {
            pInfo = MarketingCloudApplication.getContext().getPackageManager().getPackageInfo(MarketingCloudApplication.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // Returns an empty string rather than null when the app's own package lookup fails.
            return "";
        }
        // Example: versionName "2.1" with versionCode 14 gives "2.1.14".
        return pInfo.versionName + "." + pInfo.versionCode;
    }

}
