/*
 * Gson-mapped provisioning record for one application, delivered as items of
 * GetAppProvisionsResponse; only the name, the provisioned flag and a tracking check computed from
 * the utilization list are exposed.
 */
package com.salesforce.marketingcloud.permission.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppProvision {
    @SerializedName("applicationId")
    private String mApplicationId;

    @SerializedName("hasAccess")
    private boolean mHasAccess;

    @SerializedName("isAlwaysVisible")
    private boolean mIsAlwaysVisible;

    @SerializedName("isExpired")
    private boolean mIsExpired;

    @SerializedName("isProvisioned")
    private boolean mIsProvisioned;

    @SerializedName("isSubscribed")
    private boolean mIsSubscribed;

    @SerializedName("isVisiblelmh")
    private boolean mIsVisible;

    @SerializedName("name")
    private String mName;

    @SerializedName("utilizations")
    private ArrayList<Utilization> mUtilizations;

    public String getName() {
        return mName;
    }

    public boolean isProvisioned() {
        return mIsProvisioned;
    }

    /**
     * A missing or empty utilization list counts as enabled; otherwise an entry named uiLogPercent
     * with available >= 0 must exist, and entries with a null name are skipped. Example:
     * [{x,5},{uiLogPercent,-1}] gives false, while uiLogPercent with 0 gives true.
     */
    public boolean isTrackingEnabled() {
        if (null == mUtilizations || mUtilizations.size() == 0)
            return true;

        boolean result = false;
        for (Utilization utilization : mUtilizations) {
            if (utilization.getName() != null && utilization.getName().equals("uiLogPercent") && utilization.getAvailable() >= 0) {
                result = true;
                break;
            }
        }

        return result;
    }
}
