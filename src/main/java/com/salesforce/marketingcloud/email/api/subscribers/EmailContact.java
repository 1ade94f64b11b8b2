package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents a message recipient.
 */
public class EmailContact implements Serializable {

    /**
     * The JSON key is spelled "iD" in that exact case. Gson matches names case-sensitively, so a
     * different spelling leaves mId null.
     */
    @SerializedName("iD")
    private String mId;
    @SerializedName("emailAddress")
    private String mEmailAddress;

    /**
     * Returns the email address of the recipient.
     * @return the email address of the recipient.
     */
    public String getEmailAddress() {
        return mEmailAddress;
    }

    /**
     * Internal Id of the email recipient.
     * @return Internal Id of the email recipient.
     */
    public String getId() {
        return mId;
    }
}
