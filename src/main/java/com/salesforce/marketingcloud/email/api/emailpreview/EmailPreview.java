package com.salesforce.marketingcloud.email.api.emailpreview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Value of response field.
 */
public class EmailPreview implements Serializable {

    @SerializedName("views")
    private ArrayList<ImagePreviewPair> mContentPairs;

    /**
     * Returns list of content pairs.
     * @return list of {@link ImagePreviewPair}
     */
    public ArrayList<ImagePreviewPair> getContentPairs() {
        return mContentPairs;
    }

    /**
     * Returns a string containing the HTML source of the email
     * @return a string containing the HTML source of the email or null.
     */
    public String getHtmlBody() {
        // Returns the content of the first pair with the HTML content type, or null if none
        // matches. mContentPairs and every content type must be non-null, or this throws.
        String source = null;
        for (ImagePreviewPair pair : mContentPairs) {
            String type = pair.getContentType();
            if (type.equals(EmailPreviewApi.HTML_CONTENT_TYPE)) {
                source = pair.getContent();
                break;
            }
        }
        return source;
    }
}
