/*
 * Serializable time zone of a user profile, filled by Gson; the activity shows its info id and
 * falls back to its name when the id is null or empty.
 */
package com.salesforce.marketingcloud.userprofile.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileTimezone implements Serializable {

    @SerializedName("name")
    private String mName;

    @SerializedName("timeZoneInfoId")
    private String mTimeZoneInfoId;

    @SerializedName("description")
    private String mDescription;

    public String getTimeZoneInfoId() {
        return mTimeZoneInfoId;
    }

    public String getDescription() {
        return mDescription;

    }

    public String getName() {
        return mName;
    }
}
