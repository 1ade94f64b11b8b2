/*
 * Static helpers that build the login URL and pick base URLs and client credentials. Every
 * environment-dependent value goes through getCurrentEnvironment, which yields PRODUCTION while
 * isDebug returns false and otherwise reads a stored picker preference. The REST base URL comes
 * instead from AuthenticationManager, falling back to DEFAULT_REST_URL. The class holds no state
 * apart from that fallback.
 */
package com.salesforce.marketingcloud.api;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.authentication.ClientEnvironment;

@SuppressWarnings({"ConstantConditions", "unused"})
public class EndpointHelper {

    //Default Url
    public static String DEFAULT_REST_URL = "https://www.exacttargetapis.com";

    /**
     * Function builds the layer7 login url
     */
    public static String getLayer7LoginURL(String state) {

        // Produces an https URL whose host is the environment's auth URL, followed by a resource
        // path and four query parameters. Query keys and the fixed response type and redirect
        // values come from string resources, so only the client id and the caller's state vary.
        // appendQueryParameter encodes each key and value, while appendEncodedPath inserts the
        // path unencoded, so that resource must already be URL-safe.
        Uri.Builder webPath = new Uri.Builder();

        webPath = webPath
                .scheme("https")
                .authority(getLayer7AuthorityUrl())
                .appendEncodedPath(MarketingCloudApplication.getContext().getString(R.string.layer7_auth_full_path))
                .appendQueryParameter(
                        MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_client_id),
                        getLayer7Key())
                .appendQueryParameter(
                        MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_state),
                        state)
                .appendQueryParameter(
                        MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_response_type),
                        MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_response_type_value_code))
                .appendQueryParameter(
                        MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_redirect_uri),
                        MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_redirect_uri));

        return webPath.build().toString();
    }


    public static boolean isDebug() {
        return false;
    }

    public static ClientEnvironment getCurrentEnvironment() {
        // While isDebug returns false this branch yields PRODUCTION and the preference lookup is
        // not reached.
        if (!isDebug()) {
            return ClientEnvironment.PRODUCTION;
        } else {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MarketingCloudApplication.getContext());
            if (sharedPref != null) {
                // Falls back to the prod picker value when nothing is stored, which leads to
                // PRODUCTION; only an exact match of the qa1 or qa3 string selects a QA
                // environment.
                String currentEnvironment = sharedPref.getString(MarketingCloudApplication.getContext().getResources().getString(R.string.pref_qa_picker_key), MarketingCloudApplication.getContext().getResources().getString(R.string.pref_qa_picker_prod));
                if (currentEnvironment.equals(MarketingCloudApplication.getContext().getString(R.string.pref_qa_picker_qa1))) {
                    return ClientEnvironment.QA1;
                } else if (currentEnvironment.equals(MarketingCloudApplication.getContext().getString(R.string.pref_qa_picker_qa3))) {
                    return ClientEnvironment.QA3;
                } else {
                    return ClientEnvironment.PRODUCTION;
                }
            } else {
                return ClientEnvironment.PRODUCTION;
            }
        }
    }

    public static String getLayer7AuthorityUrl() {
        return getCurrentEnvironment().getAuthURL();
    }

    // The tenant id is handed to the environment, which forms the token URL from it.
    public static String getLayer7TokenUrl(String tenantId) {
        return getCurrentEnvironment().getTokenURL(tenantId);
    }

    public static String getFuelBaseUrl() {
        // Any non-null value from AuthenticationManager is used as returned; DEFAULT_REST_URL
        // covers only the null case.
        if (AuthenticationManager.INSTANCE.getRestBaseUrl() != null) {
            return AuthenticationManager.INSTANCE.getRestBaseUrl();
        }
        return DEFAULT_REST_URL;
    }

    public static String getLayer7Key() {
        return getCurrentEnvironment().getClientId();
    }

    public static String getLayer7Secret() {
        return getCurrentEnvironment().getClientSecret();
    }
}
