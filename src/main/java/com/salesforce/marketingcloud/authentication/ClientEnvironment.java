package com.salesforce.marketingcloud.authentication;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.salesforce.marketingcloud.MarketingCloudApplication;

import java.util.Locale;

/**
 * The sign-in environments. Each value is read from the default SharedPreferences, so a start or
 * a test can point an environment at another server; the keys, with {@code <name>} the lower-case
 * constant name (production, qa1, qa3), are:
 * <ul>
 * <li>{@code client_environment_<name>_auth_url}: authority (host[:port]) of the sign-in page;</li>
 * <li>{@code client_environment_<name>_token_url}: full base URL of the token call, used as is;</li>
 * <li>{@code client_environment_<name>_client_id} and {@code client_environment_<name>_client_secret}.</li>
 * </ul>
 * Without a setting, placeholders apply, and the token URL puts the tenant id in front of the
 * token host as a sub-domain.
 */
public enum ClientEnvironment {
    PRODUCTION("auth.example.com"),
    QA1("qa1.auth.example.com"),
    QA3("qa3.auth.example.com");

    private final String mDefaultHost;

    ClientEnvironment(String defaultHost) {
        mDefaultHost = defaultHost;
    }

    public String getAuthURL() {
        return getSetting("auth_url", mDefaultHost);
    }

    /**
     * @param tenantId the tenant id from the sign-in redirect.
     * @return the base URL, ending in '/', to which the token path is appended.
     */
    public String getTokenURL(String tenantId) {
        String tokenUrl = getSetting("token_url", null);
        if (tokenUrl == null) {
            tokenUrl = "https://" + (tenantId != null ? tenantId + "." : "") + mDefaultHost + "/";
        }
        return tokenUrl.endsWith("/") ? tokenUrl : tokenUrl + "/";
    }

    public String getClientId() {
        return getSetting("client_id", "example-client-id");
    }

    public String getClientSecret() {
        return getSetting("client_secret", "example-client-secret");
    }

    private String getSetting(String setting, String defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MarketingCloudApplication.getContext());
        String key = "client_environment_" + name().toLowerCase(Locale.US) + "_" + setting;
        return preferences.getString(key, defaultValue);
    }
}
