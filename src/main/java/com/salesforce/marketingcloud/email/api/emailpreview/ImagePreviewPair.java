package com.salesforce.marketingcloud.email.api.emailpreview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A content/contentType pair.
 *
 */
class ImagePreviewPair implements Serializable {

    /**
     * Both fields come from JSON and are null when absent. getHtmlBody calls equals on the content
     * type, so it must be present.
     */
    @SerializedName("content")
    private String mContent;
    @SerializedName("contentType")
    private String mContentType;

    /**
     * The contentType that the preview is represented in.
     * @return the contentType that the preview is represented in.
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * The string containing the email message in the {@link ImagePreviewPair#getContentType}.
     * @return the content of the preview.
     */
    public String getContent() {
        return mContent;
    }
}
