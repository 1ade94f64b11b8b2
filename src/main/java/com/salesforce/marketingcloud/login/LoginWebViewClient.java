/*
 * Watches a login WebView. When a page starts loading at the configured redirect URI, it reads the
 * state, code and tenant id query parameters. If the state matches the one given at construction
 * and LoginHelper accepts the tenant id, it stores the tenant id in AuthenticationManager and
 * hands the code to the listener. Navigation is limited to a fixed set of hosts plus the redirect
 * URI, and load errors elsewhere are logged and reported to the listener.
 */
package com.salesforce.marketingcloud.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.VisibleForTesting;

import java.util.Locale;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.core.utilities.LoginHelper;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

/**
 * The web client that is used to capture the authorization code, and any errors when loading the site.
 */
class LoginWebViewClient extends WebViewClient {

    /**
     * Set at construction and cleared by unregisterClientListener, so every use checks it for null
     * and no callbacks are delivered after clearing.
     */
    @VisibleForTesting
    protected LoginWebViewClientListener mListener;

    private String mState;

    /**
     * @param context   The application context.
     * @param listener  The listener for the result of the http session.
     * @param state     The state code used to make sure that any authorization code being processed matches
     *                  the request of the user.
     */
    LoginWebViewClient(Context context, LoginWebViewClientListener listener, String state) {
        mListener = listener;
        mState = state;
    }

    void unregisterClientListener() {
        mListener = null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The match is done when the page starts, so the code is read from the redirect URL as
        // soon as navigation to it begins.
        String layer7ReturnCodeUrl = MarketingCloudApplication.getContext().getString(R.string.layer7_redirect_uri);
        if (url.startsWith(layer7ReturnCodeUrl)) {
            // Gives more details about the result of the Layer 7 Login.
            Uri uri = Uri.parse(url);
            String stateParam = uri.getQueryParameter(MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_state));
            // A missing state parameter comes back as null, which never equals mState, so the code
            // is ignored.
            if (mState.equals(stateParam)) {
                String code = uri.getQueryParameter(MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_code));
                String tenantId = uri.getQueryParameter(MarketingCloudApplication.getContext().getResources().getString(R.string.layer7_parameter_key_tenant_id));
                if (code != null && LoginHelper.isValidTenantId(tenantId) && mListener != null) {
                    AuthenticationManager.INSTANCE.setTenantId(tenantId);
                    mListener.webClientReceivedCode(code, tenantId);
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself, so a null URL is not
        // loaded. Neither is a URL whose host is none of the four allowed hosts and that does not
        // start with the redirect URI.
        return (url == null ||
            (!isAllowedHost(url, R.string.exacttarget_host)
                && !isAllowedHost(url, R.string.exacttargetapis_host)
                && !isAllowedHost(url, R.string.marketingcloud_host)
                && !isAllowedHost(url, R.string.salesforce_host)
                && !url.startsWith(MarketingCloudApplication.getContext().getString(R.string.layer7_redirect_uri))));
    }

    private static boolean isAllowedHost(String url, int hostResId) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String allowed = MarketingCloudApplication.getContext().getString(hostResId).toLowerCase(Locale.US);
        // Accepts the exact host or any subdomain of it: with an allowed value of example.org,
        // a.example.org ends with .example.org and passes, while otherexample.org does not.
        return host.equals(allowed) || host.endsWith(allowed.startsWith(".") ? allowed : "." + allowed);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A failure on the redirect URI only blanks the page, with no logging and no error shown
        // to the user.
        if (failingUrl.contains(MarketingCloudApplication.getContext().getString(R.string.layer7_redirect_uri))) {
            view.loadUrl("about:blank");
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String error = "Failing URL: " + failingUrl + ", Error Code: " + String.valueOf(errorCode);
            UsageAnalytics.log(UsageAnalytics.UsageKey.ERROR_LOGIN, error);
            view.loadUrl("about:blank");
            // The field is read once so the null check and the call use the same listener.
            LoginWebViewClientListener listener = mListener;
            if (listener != null) {
                listener.displayLoadingErrorMessage();
            }
        }
    }
}
