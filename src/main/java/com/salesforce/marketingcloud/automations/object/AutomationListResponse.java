/*
 * Paged list of automations parsed from JSON, with the entries under "entry". Callers get the
 * total result count and the list, which is null if the response has no "entry" key.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AutomationListResponse implements Serializable {

    @SerializedName("totalResults")
    private int mTotalResults;
    @SerializedName("itemsPerPage")
    private int mItemsPerPage;
    @SerializedName("startIndex")
    private int mStartIndex;
    @SerializedName("entry")
    private ArrayList<Automation> mAutomationList;

    public int getTotalResults() {
        return mTotalResults;
    }

    public ArrayList<Automation> getAutomationList() {
        return mAutomationList;
    }
}
