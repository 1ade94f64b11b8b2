package com.salesforce.marketingcloud.email.api.emaillookup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents a collection of messages associated with a particular event.
 */
public class Count implements Serializable {

    /**
     * Filled by Gson from the "count" key. It stays 0 when the key is absent.
     */
    @SerializedName("count")
    private int mCount;

    /**
     * Returns the number of messages in this collection.
     * @return the number of messages in this collection.
     */
    public int getCount() {
        return mCount;
    }
}
