/*
 * Serializable holder for one user's account fields, filled by Gson from the JSON names shown,
 * with the time zone as a nested object. Equality uses identity fields only: the email when
 * present, otherwise the user name. Member id, locale, name and time zone never affect equals or
 * hashCode, so two fetches of the same user compare equal even if other fields changed.
 */
package com.salesforce.marketingcloud.userprofile.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("memberId")
    private String mMemberId;

    @SerializedName("userName")
    private String mUserName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("timeZone")
    private UserProfileTimezone mTimeZone;

    @SerializedName("locale")
    private String mLocale;

    @SerializedName("name")
    private String mName;

    /**
     * The arguments come in the order userName, email, locale, memberId, name, timeZone, which is
     * not the field declaration order, so callers must match it exactly.
     */
    public UserProfile(String userName, String email, String locale, String memberId, String name, UserProfileTimezone timeZone) {
        mUserName = userName;
        mEmail = email;
        mLocale = locale;
        mMemberId = memberId;
        mName = name;
        mTimeZone = timeZone;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getUserName() {
        return mUserName;
    }

    public UserProfileTimezone getTimezone() {
        return mTimeZone;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getName() {
        return mName;
    }

    public String getMemberId() {
        return mMemberId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserProfile that = (UserProfile) o;

        // A non-null email alone decides equality; user names are compared only when both emails are null
        if (mEmail != null) {
            return mEmail.equals(that.mEmail);
        }
        if (that.mEmail != null) {
            return false;
        }

        // Example: two profiles with null emails and user name "a" are equal; with email "x" on
        // one side and null on the other they are unequal, whichever side has the email.
        return mUserName != null ? mUserName.equals(that.mUserName) : that.mUserName == null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: it hashes the email when present, else the user name, else returns 0, so
        // equal profiles always get equal hashes.
        if (mEmail != null) {
            return mEmail.hashCode();
        }
        return mUserName != null ? mUserName.hashCode() : 0;
    }

}
