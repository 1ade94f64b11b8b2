package com.salesforce.marketingcloud.email.api.emaillookup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The number of opened emails.
 */
public class Opened implements Serializable {

    /**
     * Both fields are objects and are null when their key is missing. Unboxing a null count into
     * an int throws.
     */
    @SerializedName("count")
    private Integer count;
    @SerializedName("unique")
    private InfoSet unique;

    /**
     * Total number of opened messages.
     * @return total number of opened messages.
     */
    public Integer getCount() {
        return count;
    }

    /**
     * Unique information in the set of opened messages.
     * @return unique information in the set of opened messages.
     */
    public InfoSet getUnique() {
        return unique;
    }
}
