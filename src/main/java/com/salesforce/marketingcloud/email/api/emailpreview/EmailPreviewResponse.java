package com.salesforce.marketingcloud.email.api.emailpreview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A {@link java.util.Collection} that has one item, a EmailPreviewResponse
 * object that contains the HTML source of the email.
 */
public class EmailPreviewResponse implements Serializable {

    /**
     * Read from the "message" key. It is null when the response lacks that key.
     */
    @SerializedName("message")
    private EmailPreview mEmailPreview;

    /**
     * Returns an {@link EmailPreview} object.
     * @return an {@link EmailPreview} object.
     */
    public EmailPreview getEmailPreview() {
        return mEmailPreview;
    }
}
