package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Returned from {@link TargetListContactsApi#fetchContacts}.
 * A collection of subscribers of the email list.
 */
public class TargetListContactsResponse implements Serializable {

    /**
     * mEmailContacts is null when "items" is absent, and the int fields are then 0.
     */
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("items")
    private ArrayList<EmailContact> mEmailContacts;
    @SerializedName("count")
    private int mCount;
    @SerializedName("page")
    private int mPage;

    /**
     * Gets the email contacts.
     * @return the email contacts.
     */
    public ArrayList<EmailContact> getEmailContacts() {
        return mEmailContacts;
    }
}
