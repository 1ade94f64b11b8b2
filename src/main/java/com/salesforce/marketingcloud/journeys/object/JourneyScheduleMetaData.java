/*
 * Carries the deserialized "criteriaDescription" text, which getContactSettings returns under a
 * different name for schedule details.
 */
package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class JourneyScheduleMetaData implements Serializable {

    @SerializedName("criteriaDescription")
    private String mCriteriaDescription;

    /**
     * Retrieves the Journey's contact settings description.
     */
    public String getContactSettings() {
        return mCriteriaDescription;
    }
}
