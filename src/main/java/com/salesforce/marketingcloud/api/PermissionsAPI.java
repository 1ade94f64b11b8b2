/*
 * Retrofit interface for two paged GETs, application provisions and the permissions at the
 * @current users path, both sending the x-fueldata-version header.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.permission.object.GetAppProvisionsResponse;
import com.salesforce.marketingcloud.permission.object.GetUserPermissionsResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.XFUEL_VERSION;

public interface PermissionsAPI {
    /**
     * Starts with a slash, so Retrofit resolves it from the host root instead of appending it to
     * any path in the base URL.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String APP_PROVISIONS = "/platform-internal/v1/applications/@me";
    @SuppressWarnings("WeakerAccess")
    public static final String PERMISSION_CURRENT = "platform-internal/v1/users/@current/permissions";

    @Headers({XFUEL_VERSION})
    @GET(APP_PROVISIONS)
    Observable<GetAppProvisionsResponse> getAppProvisions (@Query("$page") int page, @Query("$pageSize") int pageSize, @Query("view") String view);

    /**
     * Sends the page size as lowercase $pagesize, unlike the $pageSize of getAppProvisions.
     */
    @Headers({XFUEL_VERSION})
    @GET(PERMISSION_CURRENT)
    Observable<GetUserPermissionsResponse> getUserPermissions(@Query("$page") int page, @Query("$pagesize") int pageSize);
}
