/*
 * Fetches the app provisions list through the PermissionsAPI interface of a Fuel-authenticated
 * Retrofit client for the Fuel base URL, passing fixed literal arguments and returning the
 * observable to the caller.
 */
package com.salesforce.marketingcloud.permission.api;

import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.PermissionsAPI;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.permission.object.GetAppProvisionsResponse;

import rx.Observable;

public class AppProvisionsService {

    public static Observable<GetAppProvisionsResponse> getAppProvisions(){
        return RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(PermissionsAPI.class)
                .getAppProvisions(1, 1000, "utilizationData");
    }
}
