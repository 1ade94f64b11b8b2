package com.salesforce.marketingcloud.email.api.emailthumbnail;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailThumbnailPreview implements Serializable {

    @SerializedName("img")
    private String mEmailImageString;

    @SerializedName("id")
    private Integer mEmailId;

    @SerializedName("contentType")
    private String mContentType;

    /**
     * Returns a byte array representation of the image
     * @return the Base64-decoded image bytes
     */
    public byte[] getEmailImageByteArray() {
        // A null image string throws, and malformed Base64 throws IllegalArgumentException.
        return Base64.decode(mEmailImageString.getBytes(), Base64.DEFAULT);
    }
}
