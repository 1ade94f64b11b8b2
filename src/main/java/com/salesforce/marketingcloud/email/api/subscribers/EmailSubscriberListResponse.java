/*
 * Holds a list of list-id and subscriber-count pairs, set by the constructor and replaceable
 * later.
 */
package com.salesforce.marketingcloud.email.api.subscribers;

import java.io.Serializable;
import java.util.ArrayList;

public class EmailSubscriberListResponse implements Serializable {

    private ArrayList<EmailSubscriberListPair> mResponse;

    public EmailSubscriberListResponse(ArrayList<EmailSubscriberListPair> mResponse) {
        this.mResponse = mResponse;
    }

    public ArrayList<EmailSubscriberListPair> getResponse() {
        return mResponse;
    }

    /**
     * Stores the given list reference as it is, null included, so getResponse returns it
     * afterwards.
     */
    public void setResponse(ArrayList<EmailSubscriberListPair> response) {
        this.mResponse = response;
    }
}
