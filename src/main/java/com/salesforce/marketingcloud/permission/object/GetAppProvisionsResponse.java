/*
 * Gson target whose items array maps to AppProvision objects; the list stays null if items is
 * absent.
 */
package com.salesforce.marketingcloud.permission.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppProvisionsResponse {
    @SerializedName("items")
    private List<AppProvision> mAppProvisions;

    public List<AppProvision> getAppProvisions() {
        return mAppProvisions;
    }

}
