/*
 * Package-private Gson-mapped utilization entry; AppProvision.isTrackingEnabled reads its name and
 * available count.
 */
package com.salesforce.marketingcloud.permission.object;

import com.google.gson.annotations.SerializedName;

class Utilization {
    @SerializedName("applicationId")
    private String mApplicationId;

    /**
     * The primitive int means a missing available key reads as 0, which passes AppProvision's >= 0
     * test and so counts toward tracking being enabled.
     */
    @SerializedName("available")
    private int mAvailable;

    @SerializedName("consumed")
    private int mConsumed;

    @SerializedName("isActive")
    private String mIsActive;

    @SerializedName("isEnforced")
    private boolean mIsEnforced;

    @SerializedName("name")
    private String mName;

    @SerializedName("utilizationGroup")
    private String mUtilizationGroup;

    public String getName() {
        return mName;
    }

    public int getAvailable() {
        return mAvailable;
    }
}
