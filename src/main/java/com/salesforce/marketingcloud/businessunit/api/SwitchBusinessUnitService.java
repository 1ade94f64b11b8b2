/*
 * Exchanges a refresh token for a new Authentication scoped to another business unit. It sends a
 * refresh_token grant, with the Layer7 client credentials and the target memberId as account_id,
 * to the token URL for the given instance. The returned Observable is not subscribed here, so the
 * caller's subscription triggers the request.
 */
package com.salesforce.marketingcloud.businessunit.api;

import com.google.gson.JsonObject;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.Layer7LoginAPI;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.login.object.Authentication;

import rx.Observable;

public class SwitchBusinessUnitService {

    private static final String GRANT_TYPE = "refresh_token";

    public static Observable<Authentication> switchBusinessUnit(String refreshToken, String instanceId, long memberId) {
        Layer7LoginAPI fuelAccount = RestClient.getRetrofitClient(EndpointHelper.getLayer7TokenUrl(instanceId)).create(Layer7LoginAPI.class);

        JsonObject obj = new JsonObject();
        obj.addProperty("grant_type", GRANT_TYPE);
        obj.addProperty("client_id", EndpointHelper.getLayer7Key());
        obj.addProperty("client_secret", EndpointHelper.getLayer7Secret());
        obj.addProperty("refresh_token", refreshToken);
        obj.addProperty("account_id", memberId);

        return fuelAccount.getNewAuthenticationFromBUSwitch(RestClient.CreateJsonBody(obj));
    }
}
