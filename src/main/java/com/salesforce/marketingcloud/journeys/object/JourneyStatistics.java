package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Numeric fields keep their default of 0 when a key is missing from the JSON.
 */
class JourneyStatistics implements Serializable {

    @SerializedName("currentPopulation")
    private int mCurrentPopulation;

    @SerializedName("cumulativePopulation")
    private int mCumulativePopulation;

    @SerializedName("goalPerformance")
    private float mGoalPerformance;

    /**
     * Because this is a float, Journey's divisions by it run in floating point rather than integer
     * division.
     */
    @SerializedName("metGoal")
    private float mMetGoal;

    /**
     * Retrieves the number of contacts who have entered this Journey.
     */
    int getCumulativePopulation() {
        return mCumulativePopulation;
    }

    /**
     * Retrieves the percentage of the Journey's cumulative population that has met the conversion goal.
     */
    float getGoalPerformance() {
        return mGoalPerformance;
    }

    /**
     * Retrieves the number of contacts who met the Journey's goal.
     */
    float getMetGoal() {
        return mMetGoal;
    }

}
