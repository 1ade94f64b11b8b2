/*
 * Holds the token response read by Gson: the access and refresh tokens, stack id, expires_in
 * seconds and REST base URL. It also keeps two dates set locally, one for when the session stops
 * being valid and one for when the refresh token was set. Call setAuthenticationValidUntil after
 * expires_in is known and before isAuthenticationExpired, which reads that date.
 */
package com.salesforce.marketingcloud.login.object;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Information that is used to connect to marketing cloud via rest api calls using Retrofit2.
 * The object provided after logging in to Layer 7.
 */
public class Authentication implements Serializable {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("stack_id")
    private String mStackId;

    /**
     * Lifetime in seconds, added to the current time by setAuthenticationValidUntil.
     */
    @SerializedName("expires_in")
    private int mExpiresIn;

    @SerializedName("rest_instance_url")
    private String mInstanceUrl;

    private Date authenticationValidUntil;

    private Date mRefreshTokenCreationDate;

    @Override
    public boolean equals(Object object) {
        if (object instanceof Authentication) {
            Authentication otherObject = (Authentication)object;
            // Equality and hashCode use only the access token, refresh token and valid-until date;
            // the stack id, REST URL and expires_in are ignored.
            return (Objects.equals(otherObject.getAccessToken(), mAccessToken) && Objects.equals(otherObject.getRefreshToken(), mRefreshToken) && Objects.equals(otherObject.getAuthenticationValidUntil(), authenticationValidUntil));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAccessToken, mRefreshToken, authenticationValidUntil);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    @Nullable
    public String getRestBaseUrl() {
        return mInstanceUrl;
    }

    public void setRestBaseUrl(String mInstanceUrl) {
        this.mInstanceUrl = mInstanceUrl;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
        // Setting a refresh token stamps its creation date with the current time, replacing any
        // date set earlier through setRefreshTokenCreationDate.
        this.mRefreshTokenCreationDate = new Date();
    }

    @Nullable
    public String getStackId() {
        return mStackId;
    }

    public void setStackId(String mStackId) {
        this.mStackId = mStackId;
    }

    /**
     * Sets the date until which the authentication is valid, based on the current time plus the expires in field returned by Layer 7.
     */
    public void setAuthenticationValidUntil() {
        // Only the first call sets the date, and later calls keep it even if expires_in has
        // changed. With expires_in of 3600, a call at 10:00 gives 11:00.
        if (authenticationValidUntil == null) {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            now.add(Calendar.SECOND, mExpiresIn);
            authenticationValidUntil = now.getTime();
        }
    }

    private Date getAuthenticationValidUntil() {
        return authenticationValidUntil;
    }

    public void setExpiresIn(int expiresIn) {
        mExpiresIn = expiresIn;
    }

    public boolean isAuthenticationExpired() {
        // True once the current time is past the valid-until date. It needs
        // setAuthenticationValidUntil to have run first, because a null date throws
        // NullPointerException.
        return authenticationValidUntil.before(new Date());
    }

    public Date getRefreshTokenCreationDate() {
        return mRefreshTokenCreationDate;
    }

    public void setRefreshTokenCreationDate(Date refreshTokenCreationDate) {
        mRefreshTokenCreationDate = refreshTokenCreationDate;
    }
}
