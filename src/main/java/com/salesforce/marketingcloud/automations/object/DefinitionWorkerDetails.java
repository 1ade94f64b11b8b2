/*
 * Worker details returned for a definition, under "entry". Automation.mergeWorkerDetails with a
 * definition id attaches each detail to the workers whose id it matches.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DefinitionWorkerDetails implements Serializable {

    @SerializedName("totalResults")
    private int mTotalCount;

    @SerializedName("entry")
    private ArrayList<WorkerDetail> mWorkerDetails;

    public ArrayList<WorkerDetail> getDefinitionWorkerDetails() {
        return mWorkerDetails;
    }
}
