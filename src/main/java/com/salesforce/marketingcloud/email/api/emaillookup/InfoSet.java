package com.salesforce.marketingcloud.email.api.emaillookup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Information about the event. Event cases of {@link EmailLookupStats} maybe either a count or have
 * a unique {@link InfoSet}.
 */
public class InfoSet implements Serializable {

    /**
     * count and percent default to 0 when absent. percent is kept as the server sends it, and
     * nothing here checks its range.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("percent")
    private float percent;

    /**
     * Returns event count.
     * @return event count.
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the percent of messages for which this event occurred.
     * @return the percent of messages for which this event occurred.
     */
    public float getPercent() {
        return percent;
    }
}
