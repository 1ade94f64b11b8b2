/*
 * Holds run health statistics for an automation, parsed from JSON: total, success and error counts
 * and an average time.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutomationHealth implements Serializable {

    @SerializedName("id")
    private String mId;
    @SerializedName("count")
    private int mCount;
    @SerializedName("successCount")
    private int mSuccessCount;
    @SerializedName("successPercentage")
    private String mSuccessPercentage;
    @SerializedName("errorCount")
    private int mErrorCount;
    @SerializedName("errorPercentage")
    private String mErrorPercentage;
    @SerializedName("averageTime")
    private int mAverageTime;

    public int getSuccessCount() {
        return mSuccessCount;
    }

    public int getErrorCount() {
        return mErrorCount;
    }

    public int getAverageTime() {
        return mAverageTime;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Both percentages come from the integer counts, not from the percentage strings. A zero total
     * returns 0 instead of dividing by zero. Example: 3 successes out of 4 runs give 75.0.
     */
    public float getPercentSuccess() {
        return mCount == 0 ? 0f : ((float) mSuccessCount / (float) mCount) * 100;
    }

    public float getPercentError() {
        return mCount == 0 ? 0f : ((float) mErrorCount / (float) mCount) * 100;
    }

}
