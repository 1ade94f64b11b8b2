/*
 * Nested scheduleObject payload of AutomationActionRequest, holding only the schedule id, which
 * Gson writes as "id".
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

class AutomationScheduleObject {

    @SerializedName("id")
    private String mId;

    public AutomationScheduleObject(String id) {
        this.mId = id;
    }

}
