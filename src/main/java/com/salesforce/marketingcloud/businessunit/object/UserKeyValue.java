/*
 * A Gson-mapped key/value pair, such as the bracketed account-id string that
 * BusinessUnitKeyValueHelper parses.
 */
package com.salesforce.marketingcloud.businessunit.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserKeyValue implements Serializable {

    @SerializedName("value")
    private String mValue;

    @SerializedName("key")
    private String mKey;

    public String getValue() {
        return mValue;
    }

    public String getKey() {
        return mKey;
    }
}
