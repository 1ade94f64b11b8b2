/*
 * Checks sign-in from the login screen through to Home under Robolectric, with every test getting
 * its app state, server and login screen from the TestSession rule. Tests that open LoginActivity
 * themselves drive it with WebViewStandIn.followSignIn and then wait, either for a toast through
 * idleUntil or for a started activity through awaitStarted. They then check which screen was
 * started, AuthenticationManager's state, the stored profile, the registration contact key and the
 * tracker's sent hits. The error tests change one input first, a client id preference or a failing
 * profile request, and then check the error toast.
 */
package com.salesforce.marketingcloud.login;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.authentication.LogoutHandler;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.host.WebViewStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2, B1 and B2: signing in through the stand-in opens Home, stamps the registration and logs the login; its error paths and a second sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Each test reaches sign-in, the server and the login screen through this rule, so no test
     * builds that state itself.
     */
    @Rule
    public TestSession session = new TestSession();

    @Test
    public void signInOpensHomeAndSetsContactKey() throws Exception {
        Intent next = session.signIn();

        // session.signIn returns the intent that sign-in started, and it must name Home.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AuthenticationManager.INSTANCE.isAlreadyAuthenticated());
        String email = AppUserSettings.INSTANCE.getCurrentUserProfile().getEmail();
        // The registration contact key is set to the signed-in profile's email, so the two must
        // match exactly.
        assertEquals(email, MarketingCloudSdk.getInstance().getRegistrationManager().getContactKey());
    }

    @Test
    public void signInHandsLoginHitToTracker() throws Exception {
        session.signIn();

        boolean logged = false;
        // Scans every sent hit; with |= one hit anywhere in the list whose "&ec" and "&ea" are
        // both "Login" is enough, and other hits or their order do not matter.
        for (Map<String, String> hit : MarketingCloudApplication.getApplication().getDefaultTracker().getSentHits()) {
            logged |= "Login".equals(hit.get("&ec")) && "Login".equals(hit.get("&ea"));
        }
        assertTrue(logged);
    }

    @Test
    public void failedTokenExchangeShowsErrorAndReloadsSignInPage() throws Exception {
        LoginActivity login = session.openLogin().get();
        WebView webView = login.findViewById(R.id.login_web_view);
        // Kept before sign-in is followed so that the page loaded after the error can be compared
        // with it.
        String firstPage = shadowOf(webView).getLastLoadedUrl();
        // The token service refuses the code, as the exchange names another client than the page did.
        PreferenceManager.getDefaultSharedPreferences(login).edit()
                .putString("client_environment_production_client_id", "another-client").commit();

        WebViewStandIn.followSignIn(login);
        // Polls until some toast has been shown, giving up after the 10000 limit passed to
        // idleUntil; the toast's text is checked next.
        WebViewStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        String reloaded = shadowOf(webView).getLastLoadedUrl();
        // The reload must be a new URL that keeps the part before '?', so only the query changes;
        // firstPage must contain '?' or substring gets -1 and throws.
        assertNotEquals(firstPage, reloaded);
        assertTrue(reloaded.startsWith(firstPage.substring(0, firstPage.indexOf('?'))));
        assertFalse(AuthenticationManager.INSTANCE.isAlreadyAuthenticated());
        // A failed exchange starts no activity, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInAsAnotherUserAfterLogoutOpensHomeOnceWithThatUser() throws Exception {
        session.signIn();
        LogoutHandler.logoutApplication();
        // The login screen waits for a profile: none may be left from the user who logged out.
        assertNull(AppUserSettings.INSTANCE.getCurrentUserProfile());
        // Drains every activity started so far, the first Home included, so the single-start check
        // further down sees only starts from the second sign-in.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        // The server signs in a different user next, so the profile and contact key checks can
        // tell the two sign-ins apart.
        session.server.setSignInUser("blake");

        LoginActivity login = session.openLogin().get();
        WebViewStandIn.followSignIn(login);
        // settle runs after awaitStarted so that a second Home start, if any, would already be
        // queued when the following null check runs.
        Intent next = TestSession.awaitStarted(login);
        TestSession.settle();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // After Home has been taken from the queue nothing else is queued, so Home was started
        // once.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The profile and the contact key both belong to the second user, so nothing from the
        // first session is left in them.
        assertEquals("blake.ortiz@northwind.example.com", AppUserSettings.INSTANCE.getCurrentUserProfile().getEmail());
        assertEquals("blake.ortiz@northwind.example.com", MarketingCloudSdk.getInstance().getRegistrationManager().getContactKey());
    }

    @Test
    public void signInRetryAfterFailedProfileCallOpensHome() throws Exception {
        LoginActivity login = session.openLogin().get();
        // Makes the profile request fail once sign-in reaches it, so the token step succeeds and
        // the error comes afterwards.
        session.server.failNext("platform-internal/v1/users/@default");
        WebViewStandIn.followSignIn(login);
        WebViewStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());

        // The same LoginActivity is used again after the error, which shows that the screen
        // accepts a second attempt.
        WebViewStandIn.followSignIn(login);
        Intent next = TestSession.awaitStarted(login);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AuthenticationManager.INSTANCE.isAlreadyAuthenticated());
    }
}
