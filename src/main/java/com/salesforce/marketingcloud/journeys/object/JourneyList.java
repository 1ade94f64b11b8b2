package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class JourneyList implements Serializable {

    @SerializedName("items")
    private ArrayList<Journey> mJourneys;

    /**
     * Boxed Integers stay null when the key is absent, so getCount can return null rather than 0.
     */
    @SerializedName("count")
    private Integer mCount;

    @SerializedName("pageSize")
    private Integer mPageSize;

    @SerializedName("page")
    private Integer mPage;

    /**
     * Returns the number of Journeys returned from the API call.
     */
    public Integer getCount() {
        return mCount;
    }

    /**
     * Returns a list of Journeys
     */
    public ArrayList<Journey> getJourneys() {
        return mJourneys;
    }

}
