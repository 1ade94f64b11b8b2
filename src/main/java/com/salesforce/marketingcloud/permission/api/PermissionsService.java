/*
 * Fetches the user's permissions through the PermissionsAPI interface of a Fuel-authenticated
 * Retrofit client for the Fuel base URL, always requesting page 1 with a page size of 1000.
 */
package com.salesforce.marketingcloud.permission.api;

import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.PermissionsAPI;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.permission.object.GetUserPermissionsResponse;

import rx.Observable;

public class PermissionsService {
    /**
     * Both paging values are non-final statics, so any assignment to them inside this class would
     * change every later request.
     */
    private static int DEFAULT_PAGE = 1;
    private static int DEFAULT_PAGE_SIZE = 1000;

    public static Observable<GetUserPermissionsResponse> getUserPermissions(){
        return RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(PermissionsAPI.class)
                .getUserPermissions(DEFAULT_PAGE, DEFAULT_PAGE_SIZE);
    }
}
