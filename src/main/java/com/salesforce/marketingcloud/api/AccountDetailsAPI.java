/*
 * Retrofit interface with one GET that maps the reply at BASE_PATH into a UserProfile, sending the
 * x-fueldata-version header and the caller's view value as a query parameter.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.XFUEL_VERSION;

public interface AccountDetailsAPI {
    @SuppressWarnings("WeakerAccess")
    public static final String BASE_PATH = "platform-internal/v1/users/@default";

    @Headers({XFUEL_VERSION})
    @GET(BASE_PATH)
    Observable<UserProfile> getAccountDetails(@Query("view") String view);
}
