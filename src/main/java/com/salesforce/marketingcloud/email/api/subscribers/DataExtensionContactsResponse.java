package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Returned from {@link DataExtensionContactsApi#fetchContacts}
 */
public class DataExtensionContactsResponse implements Serializable {

    /**
     * Filled from JSON. The strings are null and rowCount is 0 when their keys are absent.
     */
    @SerializedName("sendableCustomObjectField")
    private String mSendableCustomObjectField;

    @SerializedName("id")
    private String id;

    @SerializedName("rowCount")
    private int rowCount;

    /**
     * Returns the number of rows in the data extension.
     * @return rowCount.
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Returns the sendable field of the data extension.
     * @return sendableCustomObjectField.
     */
    public String getSendableCustomObjectField() {
        return mSendableCustomObjectField;
    }

    /**
     * Returns the id of the data extension.
     * @return the id of the data extension.
     */
    public String getId() {
        return id;
    }
}
