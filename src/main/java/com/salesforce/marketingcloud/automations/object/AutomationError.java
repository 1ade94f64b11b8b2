/*
 * Holds a single error message, read from the JSON "translatedMsg" field and returned by
 * getMessage.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class AutomationError implements Serializable {

    @SerializedName("translatedMsg")
    private String mTranslatedMsg;

    public String getMessage() {
        return mTranslatedMsg;
    }
}
