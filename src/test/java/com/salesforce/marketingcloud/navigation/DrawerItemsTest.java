/*
 * Checks the items of Home's navigation drawer after a full sign-in. Each test opens HomeActivity
 * through TestSession, taps items with DrawerSteps.tap and reads the intent the tap started. Where
 * the target screen's content matters, DrawerSteps.opened builds that screen. A tap whose intent
 * no app can handle shows a toast, and canOpen then registers a handler with the package manager
 * shadow so that the same tap starts an activity.
 */
package com.salesforce.marketingcloud.navigation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.core.utilities.ApplicationInfo;
import com.salesforce.marketingcloud.eula.EulaActivity;
import com.salesforce.marketingcloud.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N4 and N5: the drawer's EULA, trust and privacy pages, feedback mail and store items. */
@RunWith(RobolectricTestRunner.class)
public class DrawerItemsTest {

    /**
     * Each test signs in and opens Home through this rule.
     */
    @Rule
    public TestSession session = new TestSession();

    @Test
    public void eulaTrustAndPrivacyPagesOpenReadOnlyWithABackArrow() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();

        DrawerSteps.tap(home, R.id.menu_item_eula);
        EulaActivity eula = DrawerSteps.opened(home, EulaActivity.class);
        // The EULA opened from the drawer is for reading only, so its accept button is hidden.
        assertFalse(eula.findViewById(R.id.eula_accept_button).isShown());
        assertBackArrow(eula);

        DrawerSteps.tap(home, R.id.menu_item_trust);
        MarketingCloudTrustActivity trust = DrawerSteps.opened(home, MarketingCloudTrustActivity.class);
        WebView trustPage = trust.findViewById(R.id.trust_web_view);
        assertEquals(trust.getString(R.string.trust_site_link), shadowOf(trustPage).getLastLoadedUrl());
        // The page-finished callback is fired by hand. The client answers with a javascript: load
        // whose script contains the checked fragment.
        shadowOf(trustPage).getWebViewClient().onPageFinished(trustPage, trust.getString(R.string.trust_site_link));
        assertTrue(shadowOf(trustPage).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(trustPage).getLastLoadedUrl().contains("value = + 100;"));
        // The script's click loads the page again; that load finishing runs no script again.
        trustPage.loadUrl(trust.getString(R.string.trust_site_link));
        shadowOf(trustPage).getWebViewClient().onPageFinished(trustPage, trust.getString(R.string.trust_site_link));
        // The second finish loads nothing more, so the client runs its script only after the first
        // finished load.
        assertEquals(trust.getString(R.string.trust_site_link), shadowOf(trustPage).getLastLoadedUrl());
        assertBackArrow(trust);

        DrawerSteps.tap(home, R.id.menu_item_privacy);
        // Peeked and not taken, because opened takes the intent off the queue, and its extras are
        // checked after that.
        Intent privacyIntent = shadowOf(home).peekNextStartedActivity();
        PrivacyPolicyActivity privacy = DrawerSteps.opened(home, PrivacyPolicyActivity.class);
        assertNull(privacyIntent.getExtras());
        WebView policy = privacy.findViewById(R.id.privacy_policy_web_view);
        assertEquals(privacy.getString(R.string.privacy_policy_link), shadowOf(policy).getLastLoadedUrl());
        assertBackArrow(privacy);
        // The up arrow is the android.R.id.home menu item. Idling the main looper for 100 ms lets
        // the finish take effect.
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void feedbackMailsTheTeamOrSaysThereIsNoMailApp() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        DrawerSteps.tap(home, R.id.menu_item_send_email_feedback);
        // No app handles the mail intent yet, so the tap shows a toast and starts nothing.
        assertEquals(home.getString(R.string.toast_no_email_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        canOpen(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        DrawerSteps.tap(home, R.id.menu_item_send_email_feedback);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The mail intent is wrapped in a chooser and taken back out through EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject ends with the running app's version, as ApplicationInfo reports it.
        assertEquals("Feedback: Marketing Mobile Android v" + ApplicationInfo.appVersion(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storeItemsOpenTheStoreOrFallBackToTheWeb() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        DrawerSteps.tap(home, R.id.menu_item_rate_our_app);
        // With no app able to open it, the rate item shows the no-browser toast.
        assertEquals(home.getString(R.string.browser_not_available), ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.salesforce.marketingcloud"));
        canOpen(web);
        DrawerSteps.tap(home, R.id.menu_item_rate_our_app);
        // With only the web intent resolvable, the rate item starts that same web address.
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.salesforce.socialstudio"));
        canOpen(store);
        DrawerSteps.tap(home, R.id.menu_item_social_studio);
        // With a handler for the store's market URI, the item starts that URI.
        assertEquals(store.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    private static void assertBackArrow(AppCompatActivity screen) {
        // The back arrow is shown when DISPLAY_HOME_AS_UP is set in the action bar's display
        // options.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    /** Installs an app that handles the intent. */
    private static void canOpen(Intent intent) {
        // A ResolveInfo needs activityInfo with a package and a name before the shadow package
        // manager can return it for a query.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        // From here on, queries for an intent that matches this one return the handler, so later
        // taps in the same test start activities instead of showing toasts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
