/*
 * One summary entry of run counts by state. AutomationSummary reads its completed and error
 * counts, while the not-started and in-process counts have no getters.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

class AutomationSummaryResults {

    @SerializedName("notStartedCount")
    private int mNotStartedCount;
    @SerializedName("inProcessCount")
    private int mInProcessCount;
    @SerializedName("completedCount")
    private int mCompletedCount;
    @SerializedName("errorCount")
    private int mErrorCount;

    int getCompletedCount() {
        return mCompletedCount;
    }

    int getErrorCount() {
        return mErrorCount;
    }

}
