/*
 * Stand-in for the sign-in WebView's page loads, which Robolectric's WebView does not make: follows the
 * sign-in URL that the app loaded to the stand-in server and hands the redirect URL to the app's own
 * WebViewClient, as the WebView does when the redirect page starts. Also points the app's
 * ClientEnvironment setting at the stand-in server. Used by the start and the tests.
 */
package com.salesforce.marketingcloud.host;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.salesforce.marketingcloud.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class WebViewStandIn {

    private WebViewStandIn() {
    }

    /** Points the production environment's sign-in and token addresses at the server. */
    public static void pointAppAt(Context context, StandInServer server) {
        String url = server.url();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("client_environment_production_auth_url", url.replaceFirst("^http://", "").replaceAll("/$", ""))
                .putString("client_environment_production_token_url", url)
                .commit();
    }

    /**
     * Loads the URL that the login screen's WebView was last asked to load from the server (over http,
     * the server's scheme, at the port of the setting) and, if it answers with a redirect, starts that page in the WebView's client.
     *
     * @return the redirect URL, or null when the server answered without one
     */
    public static String followSignIn(Activity loginActivity) throws Exception {
        WebView webView = loginActivity.findViewById(R.id.login_web_view);
        // Uri.Builder encodes the ':' of the setting's host:port authority; the server listens on a port.
        String url = shadowOf(webView).getLastLoadedUrl().replaceFirst("^https://([^/]*)%3A", "http://$1:");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (location != null) {
            shadowOf(webView).getWebViewClient().onPageStarted(webView, location, null);
        }
        return location;
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
