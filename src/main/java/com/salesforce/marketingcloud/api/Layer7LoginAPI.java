/*
 * Retrofit interface with three POSTs to the same token path, all sending a JSON content-type
 * header and a caller-built RequestBody as is.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.login.object.Authentication;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.CONTENT_TYPE_JSON;

public interface Layer7LoginAPI {

    public static final String TOKEN_PATH = "v2/token";

    @Headers({CONTENT_TYPE_JSON})
    @POST(TOKEN_PATH)
    Observable<Authentication> getAuthenticatedSession(@Body RequestBody authenticationBody);

    @Headers({CONTENT_TYPE_JSON})
    @POST(TOKEN_PATH)
    Observable<Authentication> getNewAuthenticationFromBUSwitch(@Body RequestBody authenticationBody);

    /**
     * Returns a Call rather than an Observable, so the caller can run it synchronously with
     * execute() or queue it with enqueue().
     */
    @Headers({CONTENT_TYPE_JSON})
    @POST(TOKEN_PATH)
    Call<Authentication> renewAuthenticationSession(@Body RequestBody authenticationBody);
}
