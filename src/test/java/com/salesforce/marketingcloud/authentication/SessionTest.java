/*
 * Signs in through TestSession against StandInServer, then checks what happens to the stored
 * session. The tests cover a resume after a simulated process restart, logout from the drawer, a
 * revoked token that ends the session and an expired access token that is renewed. Each test
 * drives real activities and waits with WebViewStandIn.idleUntil for asynchronous requests.
 * forgetMemoryAsNewProcess nulls static fields so AuthenticationManager must reload from storage,
 * and hits from the default tracker show whether a refresh failure was reported.
 */
package com.salesforce.marketingcloud.authentication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.host.WebViewStandIn;
import com.salesforce.marketingcloud.login.LoginActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 and S4, and the session's error paths: a stored session resumes, logout, a 401, token renewal. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * An ExternalResource rule: before() runs ahead of every test and after() once it ends, so
     * tests share no server or session.
     */
    @Rule
    public TestSession session = new TestSession();

    /**
     * Drops what the app holds only in memory, as a new process starts without it, so that the
     * session has to come back from encrypted storage. AuthenticationManager has no call that drops
     * its memory alone (clear() deletes the stored files too), hence the reflection.
     */
    public static void forgetMemoryAsNewProcess() throws Exception {
        // Fields are looked up by name, so renaming either in AuthenticationManager makes
        // getDeclaredField throw and every test using this helper fails.
        for (String name : new String[] {"session", "storedTenantId"}) {
            Field field = AuthenticationManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null as the target works only because both fields are static.
            field.set(null, null);
        }
        // Permissions are cleared too, so they have to be loaded again as after a restart.
        PermissionManager.INSTANCE.clear();
    }

    private static String lastLoadedPage(LoginActivity login) {
        // getLastLoadedUrl is null when the web view never loaded a page, which tells a resumed
        // session from a shown sign-in page.
        return shadowOf((WebView) login.findViewById(R.id.login_web_view)).getLastLoadedUrl();
    }

    private static boolean trackerHas(String action) {
        for (Map<String, String> hit : MarketingCloudApplication.getApplication().getDefaultTracker().getSentHits()) {
            // A hit matches when its "&ea" value equals the action; absent keys give null and
            // never match.
            if (action.equals(hit.get("&ea"))) return true;
        }
        return false;
    }

    @Test
    public void storedSessionResumesWithoutSignInPage() throws Exception {
        session.signIn();
        // Sign-in stored the session, so after this Login can only find it in storage.
        forgetMemoryAsNewProcess();

        LoginActivity login = session.openLogin().get();
        // Waits up to 20 s for Login to start a screen and takes that intent off the queue.
        Intent next = TestSession.awaitStarted(login);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(lastLoadedPage(login));
        // The fetches that answer after the launch open nothing more.
        TestSession.settle();
        // The Home intent was already taken at the wait above, so anything here would be a second
        // start.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutInDrawerClearsStoredSessionAndOpensLogin() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        TestSession.settle();

        NavigationView drawer = home.findViewById(R.id.navigation);
        // Runs the drawer's handler for the logout item as a tap would; it shows a dialog whose
        // positive button logs out.
        drawer.getMenu().performIdentifierAction(R.id.menu_item_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Dropping memory after logout shows the null token comes from cleared storage, not only
        // from memory.
        forgetMemoryAsNewProcess();
        assertNull(AuthenticationManager.INSTANCE.getFullAccessToken());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A non-null URL shows the new Login loads the sign-in page again.
        assertNotNull(lastLoadedPage(Robolectric.buildActivity(LoginActivity.class, next).setup().get()));
    }

    @Test
    public void unauthorizedCallThatCannotRenewLogsOut() throws Exception {
        Intent next = session.signIn();
        session.server.revokeTokens();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Waits up to 10 s for Home to start another screen, then lets the remaining requests
        // finish before the checks.
        WebViewStandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        TestSession.settle();

        assertFalse(AuthenticationManager.INSTANCE.isAlreadyAuthenticated());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.session_ended_message)));
        assertTrue(trackerHas("Token Refresh Failure"));
    }

    @Test
    public void expiredAccessTokenIsRenewedWithRefreshToken() throws Exception {
        Intent next = session.signIn();
        // Keeps the current token string so a renewal shows up as a different string.
        String expired = AuthenticationManager.INSTANCE.getFullAccessToken().getAccessToken();
        session.server.expireAccessTokens();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Ends the wait once the stored access token differs from the expired one, or after 10 s.
        WebViewStandIn.idleUntil(() -> !expired.equals(AuthenticationManager.INSTANCE.getFullAccessToken().getAccessToken()), 10000);
        TestSession.settle();

        assertTrue(AuthenticationManager.INSTANCE.isAlreadyAuthenticated());
        assertNotEquals(expired, AuthenticationManager.INSTANCE.getFullAccessToken().getAccessToken());
        Intent started = shadowOf(home).getNextStartedActivity();
        // Home may have started some other screen, but not Login.
        assertTrue(started == null || !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertFalse(trackerHas("Token Refresh Failure"));
    }
}
