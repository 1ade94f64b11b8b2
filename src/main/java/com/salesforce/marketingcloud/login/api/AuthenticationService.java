package com.salesforce.marketingcloud.login.api;

import com.google.gson.JsonObject;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.Layer7LoginAPI;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.login.object.Authentication;

import retrofit2.Call;
import rx.Observable;

/**
 * The service used to get the authentication token and rest base url from Layer 7.
 */
public class AuthenticationService {

    private static final String GRANT_TYPE = "authorization_code";

    private static final String REFRESH_GRANT_TYPE = "refresh_token";

    /**
     * Gets the authentication result from Layer 7 using a rest api call.
     * @param authorizationCode The authorization code derived from the user logging into layer 7.
     * @param tenantId The tenant id used to build the token url.
     * @return The result of the rest api call either the authentication object or throwable depending
     * on success or failure
     */
    public static Observable<Authentication> getAuthenticationToken(String authorizationCode, String tenantId) {

        // The token URL is built per tenant, so the tenant id from the redirect must be passed
        // along with the code.
        Layer7LoginAPI loginService = RestClient.getRetrofitClient(EndpointHelper.getLayer7TokenUrl(tenantId)).create(Layer7LoginAPI.class);

        JsonObject json = new JsonObject();
        json.addProperty("grant_type", GRANT_TYPE);
        json.addProperty("client_id", EndpointHelper.getLayer7Key());
        json.addProperty("client_secret", EndpointHelper.getLayer7Secret());
        // This must be the same redirect URI that the login page redirected to, since it is read
        // from the same resource the WebView client watches.
        json.addProperty("redirect_uri", MarketingCloudApplication.getContext().getString(R.string.layer7_redirect_uri));
        json.addProperty("code", authorizationCode);
        return loginService.getAuthenticatedSession(RestClient.CreateJsonBody(json));
    }

    /**
     * Builds the refresh_token grant that renews an expired session in its current business unit.
     * @param refreshToken The refresh token of the expired session.
     * @param tenantId The tenant id used to build the token url.
     * @return The call, for the caller to execute on its own thread.
     */
    public static Call<Authentication> renewAuthenticationSession(String refreshToken, String tenantId) {
        Layer7LoginAPI loginService = RestClient.getRetrofitClient(EndpointHelper.getLayer7TokenUrl(tenantId)).create(Layer7LoginAPI.class);

        JsonObject json = new JsonObject();
        json.addProperty("grant_type", REFRESH_GRANT_TYPE);
        json.addProperty("client_id", EndpointHelper.getLayer7Key());
        json.addProperty("client_secret", EndpointHelper.getLayer7Secret());
        json.addProperty("refresh_token", refreshToken);
        return loginService.renewAuthenticationSession(RestClient.CreateJsonBody(json));
    }
}
