package com.salesforce.marketingcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.authentication.LogoutHandler;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.host.KeyStoreStandIn;
import com.salesforce.marketingcloud.host.StandInServer;
import com.salesforce.marketingcloud.host.WebViewStandIn;
import com.salesforce.marketingcloud.login.LoginActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: starts the stand-in server, points the app at it and accepts the EULA; signIn() signs in
 * through the login screen as a user does.
 */
public class TestSession extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Each test is a fresh install, but the app's singletons live on in Robolectric's class loader:
        // start them as a new process would.
        if (AuthenticationManager.INSTANCE.getFullAccessToken() != null) {
            AuthenticationManager.INSTANCE.clear();
        }
        AppUserSettings.INSTANCE.clear();
        PermissionManager.INSTANCE.clear();
        KeyStoreStandIn.install();
        server = StandInServer.start();
        WebViewStandIn.pointAppAt(RuntimeEnvironment.getApplication(), server);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.eula_accepted_version_key),
                        RuntimeEnvironment.getApplication().getString(R.string.eula_current_version))
                .commit();
    }

    @Override
    protected void after() {
        server.stop();
        // The app's singletons outlive a test in Robolectric's class loader: back to Home as the section
        // to reopen, and log out as the app does when a session was stored.
        AppUserSettings.INSTANCE.setCurrentApplicationSelection(AppUserSettings.ApplicationSection.HOME);
        if (AuthenticationManager.INSTANCE.getFullAccessToken() != null) {
            LogoutHandler.logoutApplication();
        }
    }

    /** Opens the login screen, which loads the sign-in page. */
    public ActivityController<LoginActivity> openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** Signs in through the login screen and returns the intent of the section it opens. */
    public Intent signIn() throws Exception {
        ActivityController<LoginActivity> login = openLogin();
        WebViewStandIn.followSignIn(login.get());
        return awaitStarted(login.get());
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        WebViewStandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Signs in and opens the section that the login screen starts. */
    public <T extends Activity> ActivityController<T> signInAndOpen(Class<T> type) throws Exception {
        Intent next = signIn();
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Opens a screen as a device does: its first layout comes before any answer to the requests it
     * makes (here the stand-in answers within the same looper turn unless held back).
     */
    public <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity;
        synchronized (server) {
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
        return activity;
    }

    /** Runs the main looper for a while so that background requests finish. */
    public static void settle() throws InterruptedException {
        WebViewStandIn.idleUntil(() -> false, 1500);
    }

    /** The visible text under a view, each text followed by a space. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
