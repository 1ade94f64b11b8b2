/*
 * Holds one process within an automation run, parsed from JSON.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The JSON "id" is stored as the instance id. processDefinitionId is what
 * Automation.findWorkerByDefinitionId compares with a definition process id, so updateLastInstance
 * can copy this process's instance id and status across.
 */
public class AutomationInstanceProcess implements Serializable {

    @SerializedName("id")
    private String mInstanceId;
    @SerializedName("processDefinitionId")
    private String mDefinitionId;
    @SerializedName("name")
    private String mName;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("workers")
    private ArrayList<Worker> mWorkers;

    public String getDefinitionId() {
        return mDefinitionId;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<Worker> getWorkers() {
        return mWorkers;
    }

    public String getStatus() {
        return mStatus;
    }
}
