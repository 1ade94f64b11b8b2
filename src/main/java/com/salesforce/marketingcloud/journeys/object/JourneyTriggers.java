/*
 * Wraps a trigger's "metaData" object; Journey reads only the first trigger's metadata to obtain
 * its event definition id.
 */
package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JourneyTriggers implements Serializable {

    @SerializedName("metaData")
    private JourneyTriggerMetaData mTriggerMetaData;

    JourneyTriggerMetaData getTriggerMetaDeta() {
        return mTriggerMetaData;
    }
}
