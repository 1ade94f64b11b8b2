package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the journey's goals array. Journey reads only the first entry's metadata and
 * description.
 */
class JourneyGoals implements Serializable {

    @SerializedName("metaData")
    private JourneyMetaData mMetaData;

    @SerializedName("name")
    private String mGoalName;

    @SerializedName("description")
    private String mGoalDescription;


    /**
     * Retrieves the {@link JourneyMetaData} object.
     */
    JourneyMetaData getMetaData() {
        return mMetaData;
    }

    /**
     * Retrieves the name of the goal.
     */
    String getGoalName() {
        return mGoalName;
    }

    /**
     * Retrieves the description of the goal.
     */
    String getGoalDescription() {
        return mGoalDescription;
    }

}
