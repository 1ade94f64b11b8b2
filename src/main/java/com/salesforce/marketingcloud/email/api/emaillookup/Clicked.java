package com.salesforce.marketingcloud.email.api.emaillookup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The number of clicked emails.
 */
public class Clicked implements Serializable {

    /**
     * Both fields are objects, so each is null when its key is missing. Unboxing a null count into
     * an int throws.
     */
    @SerializedName("unique")
    private InfoSet unique;
    @SerializedName("count")
    private Integer count;

    /**
     * Unique information in the set of clicked messages.
     * @return unique information in the set of clicked messages.
     */
    public InfoSet getUnique() {
        return unique;
    }

    /**
     * Total number of clicked messages.
     * @return total number of clicked messages.
     */
    public Integer getCount() {
        return count;
    }
}
