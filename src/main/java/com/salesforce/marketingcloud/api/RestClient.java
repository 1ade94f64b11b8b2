package com.salesforce.marketingcloud.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.authentication.LogoutHandler;
import com.salesforce.marketingcloud.authentication.SessionAuthenticator;
import com.salesforce.marketingcloud.automations.api.WorkerDeserializer;
import com.salesforce.marketingcloud.automations.object.Worker;
import com.salesforce.marketingcloud.login.object.Authentication;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Gson and RxJava 1 Retrofit clients used by the static *Service classes.
 */
public class RestClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Workers are parsed one by one, so a malformed worker does not fail the whole response.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Worker.class, new WorkerDeserializer())
            .create();

    private static final OkHttpClient PLAIN_CLIENT = new OkHttpClient();

    /**
     * Adds "Authorization: Bearer" with the current session's access token to every request. The
     * token is read per request, so a client built before a token refresh uses the new token. A
     * 401 is first answered by renewing the session (SessionAuthenticator).
     */
    private static final OkHttpClient FUEL_AUTH_CLIENT = PLAIN_CLIENT.newBuilder()
            .addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                Authentication authentication = AuthenticationManager.INSTANCE.getFullAccessToken();
                if (authentication != null && authentication.getAccessToken() != null) {
                    request.header("Authorization", "Bearer " + authentication.getAccessToken());
                }
                Response response = chain.proceed(request.build());
                // A 401 that SessionAuthenticator could not renew ends the session, as logoutOn401
                // does for the Kotlin repositories.
                if (response.code() == 401 && AuthenticationManager.INSTANCE.getFullAccessToken() != null) {
                    LogoutHandler.logoutApplicationWithNotification();
                }
                return response;
            })
            .authenticator(SessionAuthenticator.INSTANCE)
            .build();

    public static Retrofit getRetrofitClientWithFuelAuth(String baseUrl) {
        return build(baseUrl, FUEL_AUTH_CLIENT);
    }

    /**
     * A client without the Authorization header, for the token calls.
     */
    public static Retrofit getRetrofitClient(String baseUrl) {
        return build(baseUrl, PLAIN_CLIENT);
    }

    public static RequestBody CreateJsonBody(JsonObject json) {
        return RequestBody.create(json.toString(), JSON);
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        // Retrofit requires a base URL that ends in '/'.
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
