/*
 * Gson-mapped, Serializable summary of the email content nested inside an email list entry.
 */
package com.salesforce.marketingcloud.email.api.emaillist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailDetails implements Serializable
{

    /**
     * The id and name getters are package-private. EmailListItem reads them only after checking
     * that the details object is not null.
     */
    @SerializedName("emailId")
    private Integer    mEmailId;
    @SerializedName("emailName")
    private String     mEmailName;
    @SerializedName("emailSubject")
    private String     mEmailSubject;
    @SerializedName("fromName")
    private String     mFromName;
    @SerializedName("fromEmail")
    private String     mFromEmail;
    @SerializedName("bccEmail")
    private String     mBccEmail;
    /**
     * Primitive ints default to 0 when the JSON omits these keys. The boxed fields stay null
     * instead.
     */
    @SerializedName("trackingCategoryId")
    private int        mTrackingCategoryId;
    @SerializedName("emailCategoryId")
    private int        mEmailCategoryId;
    @SerializedName("isMultipart")
    private Boolean    mIsMultipart;
    @SerializedName("isTestSend")
    private Boolean    mIsTestSend;
    
    Integer getEmailId() {
    	return mEmailId;
    }
    
    String getEmailName() {
    	return mEmailName;
    }

    public String getEmailSubject() {
        return mEmailSubject;
    }

}
