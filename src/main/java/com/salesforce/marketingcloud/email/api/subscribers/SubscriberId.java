/*
 * Wraps one list id that is serialized under the key listId inside EmailSubscriberListRequest.
 */
package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

/**
 * Target list id.
 */
public class SubscriberId {

    @SerializedName("listId")
    private int mListId;

    public SubscriberId(int id) {
        this.mListId = id;
    }
}
