/*
 * Summary counts parsed from a response with the results under "entry"; only the first entry is
 * read.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AutomationSummary {

    @SerializedName("entry")
    private ArrayList<AutomationSummaryResults> mResults;

    /**
     * Both getters return 0 when the list is null or empty, otherwise the first entry's value.
     */
    public int getCompletedCount() {
        int count = 0;
        if (mResults != null && mResults.size() > 0) {
            count = mResults.get(0).getCompletedCount();
        }
        return count;
    }

    public int getErrorCount() {
        int count = 0;
        if (mResults != null && mResults.size() > 0) {
            count = mResults.get(0).getErrorCount();
        }
        return count;
    }

}
