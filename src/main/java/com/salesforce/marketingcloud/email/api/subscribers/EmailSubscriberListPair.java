package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The list id and subscriber count pair.
 */
public class EmailSubscriberListPair implements Serializable {

    /**
     * Both default to 0 when their key is absent from the response.
     */
    @SerializedName("listId")
    private int mListId;
    @SerializedName("subscriberCount")
    private int mSubscriberCount;


    /**
     * Return the list Id.
     * @return the list id.
     */
    public int getListId() {
        return mListId;
    }

    /**
     * Returns the number of subscribers for listId.
     * @return the number of subscribers for listId.
     */
    public int getSubscriberCount() {
        return mSubscriberCount;
    }
}
