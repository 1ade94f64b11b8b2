/*
 * Holds one tag's name from the "name" JSON field; Journey joins these names into a
 * comma-separated string.
 */
package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class JourneyTags implements Serializable {

    @SerializedName("name")
    private String mTagName;

    /**
     * Retrieves the name of this tag.
     */
    String getTagName() {
        return mTagName;
    }
}
