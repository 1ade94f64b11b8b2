/*
 * Request body that Gson writes from an automation id and a schedule id, for example
 * {"id":"a1","scheduleObject":{"id":"s1"}}.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutomationActionRequest implements Serializable {

    @SerializedName("id")
    private String mId;
    @SerializedName("scheduleObject")
    private AutomationScheduleObject mScheduledObject;

    public AutomationActionRequest(String id, String automationScheduleID) {
        this.mId = id;
        this.mScheduledObject = new AutomationScheduleObject(automationScheduleID);
    }
}
