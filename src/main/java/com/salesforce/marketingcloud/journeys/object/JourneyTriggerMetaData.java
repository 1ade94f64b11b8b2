package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JourneyTriggerMetaData implements Serializable {

    @SerializedName("eventDefinitionId")
    private String mEventDefintionId;

    /**
     * Returns the event definition id of this trigger.
     */

    String getEventDefinitionId() {
        // Null when the trigger's metaData has no eventDefinitionId. Journey.getEventId passes it
        // through.
        return mEventDefintionId;
    }

}
