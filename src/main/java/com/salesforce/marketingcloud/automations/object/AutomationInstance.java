/*
 * Represents one run of an automation as parsed from JSON. Automation.updateLastInstance reads its
 * start time, its status (exposed as the last run status) and its processes. Each process's
 * definition id links it back to one of the automation's definition processes.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AutomationInstance implements Serializable {

    @SerializedName("id")
    private String mInstanceId;

    @SerializedName("automationDefinition")
    private String mDefinitionUrl;

    @SerializedName("name")
    private String mName;

    @SerializedName("status")
    private String mLastRunStatus;

    @SerializedName("startTime")
    private String mStartTime;

    @SerializedName("completedTime")
    private String mCompletedTime;

    @SerializedName("processes")
    private ArrayList<AutomationInstanceProcess> mInstanceWorkers;


    public String getName(){
        return mName;
    }

    public String getLastRunStatus(){
        return mLastRunStatus;
    }

    public String getStartTime(){
        return mStartTime;
    }

    public ArrayList<AutomationInstanceProcess> getInstanceWorkers(){
        return mInstanceWorkers;
    }
}
