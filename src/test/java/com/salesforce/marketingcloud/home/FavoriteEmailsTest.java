/*
 * Follows email favourites across screens: starring in the detail screen, the cards Home shows,
 * and delete one or delete all on the manager screen. It also checks newest-first order and what
 * happens when a save fails. Every test enters through openHomeAfterRestart, which installs a
 * fresh FavoriteManagerImpl before Home is built. storedFavorites reads through another new
 * instance, so its checks see what was written to storage. Asynchronous updates are awaited with
 * WebViewStandIn.idleUntil, bounded at 10000 ms.
 */
package com.salesforce.marketingcloud.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.FavoriteManager;
import com.salesforce.marketingcloud.core.FavoriteManagerImpl;
import com.salesforce.marketingcloud.email.Favorite;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.host.WebViewStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.salesforce.marketingcloud.home.HomeDashboardTest.findAll;
import static com.salesforce.marketingcloud.home.HomeDashboardTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H3: the star in email detail keeps favourites that Home shows; the favourites screen deletes one or all. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteEmailsTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void starredEmailsShowOnHomeAndAreManaged() throws Exception {
        HomeActivity home = openHomeAfterRestart();
        star(home, "9101");
        star(home, "9102");
        // Waits up to 10000 ms for Home to show the first starred email's card.
        assertTrue(WebViewStandIn.idleUntil(() -> screen(home).contains("Welcome Email"), 10000));
        assertTrue(screen(home).contains("Spring Sale Announcement"));
        assertEquals(2, storedFavorites().size());

        // Manage lists both; the row's delete button removes one, and Home drops its card.
        FavoriteEmailManagerActivity manager = openManager(home);
        assertEquals(2, listed(manager).size());
        ListView list = manager.findViewById(R.id.favorite_list_view);
        // The name of row 0 is recorded before deleting, so Home can be checked to drop that card.
        String first = listed(manager).get(0);
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        confirm();
        assertTrue(WebViewStandIn.idleUntil(() -> listed(manager).size() == 1, 10000));
        assertTrue(WebViewStandIn.idleUntil(() -> !screen(home).contains(first), 10000));
        assertEquals(1, storedFavorites().size());

        // Remove all empties the list, the storage and Home's favourites.
        shadowOf(manager).clickMenuItem(R.id.manage_delete_all);
        confirm();
        assertTrue(WebViewStandIn.idleUntil(() -> listed(manager).isEmpty(), 10000));
        assertTrue(WebViewStandIn.idleUntil(() -> screen(home).contains("No favorites yet"), 10000));
        assertTrue(storedFavorites().isEmpty());
    }

    /** The favourites screen lists the newest favourite first. */
    @Test
    public void managerListsTheNewestFavoriteFirst() throws Exception {
        HomeActivity home = openHomeAfterRestart();
        star(home, "9102");
        star(home, "9101");
        assertTrue(WebViewStandIn.idleUntil(() -> screen(home).contains("Spring Sale Announcement"), 10000));
        FavoriteEmailManagerActivity manager = openManager(home);
        assertEquals(List.of("Spring Sale Announcement", "Welcome Email"), listed(manager));
    }

    /** A save that fails changes nothing: the star, the list and Home keep what is stored. */
    @Test
    public void failedSavesLeaveFavoritesAsStored() throws Exception {
        HomeActivity home = openHomeAfterRestart();
        star(home, "9101");
        assertTrue(WebViewStandIn.idleUntil(() -> screen(home).contains("Spring Sale Announcement"), 10000));
        FavoriteEmailManagerActivity manager = openManager(home);
        screen(manager);

        // The stored file becomes a folder, so no save can write it.
        File stored = new File(home.getFilesDir(), "permanent/EncryptedStorage.EmailFavorites");
        assertTrue(stored.delete() && stored.mkdir());
        ((ListView) manager.findViewById(R.id.favorite_list_view)).getChildAt(0).findViewById(R.id.delete_button).performClick();
        confirm();
        assertTrue(WebViewStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(home.getString(R.string.email_details_favorite_save_failure), ShadowToast.getTextOfLatestToast());
        // The failed delete shows the failure toast and keeps the single row listed.
        assertEquals(1, listed(manager).size());
        // Cleared so the next wait only sees a toast raised by starring 9102.
        ShadowToast.reset();
        star(home, "9102");
        assertTrue(WebViewStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));

        // A refresh reloads from storage: 9101 (Spring Sale Announcement) is still there, and 9102
        // (Welcome Email) was never saved.
        home.onRefresh();
        TestSession.settle();
        List<String> text = screen(home);
        assertTrue(text.toString(), text.contains("Spring Sale Announcement"));
        assertFalse(text.toString(), text.contains("Welcome Email"));
    }

    /** Signs in and opens Home with favourites read from storage, as after a restart. */
    private HomeActivity openHomeAfterRestart() throws Exception {
        Intent next = session.signIn();
        // Installed after signIn and before Home is built, so Home reads favourites through the
        // new instance.
        FavoriteManager.INSTANCE.favoriteManagerInterface = new FavoriteManagerImpl(AppUserSettings.INSTANCE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestSession.settle();
        return home;
    }

    /** Opens the send's detail and taps its star. */
    private static void star(HomeActivity home, String sendId) throws Exception {
        Intent intent = new Intent(home, EmailDetailActivity.class).putExtra(home.getString(R.string.email_detail_key), sendId);
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
        TestSession.settle();
        // Tapping the star menu item toggles the favourite for this send.
        shadowOf(detail).clickMenuItem(R.id.email_favorite);
        TestSession.settle();
    }

    /** The favourites kept in storage, read afresh. */
    private static List<Favorite> storedFavorites() {
        return new FavoriteManagerImpl(AppUserSettings.INSTANCE).getFavoritesForBU();
    }

    /** Taps Home's Manage link and opens the favourites screen that it starts. */
    private static FavoriteEmailManagerActivity openManager(HomeActivity home) throws InterruptedException {
        clickText(home, "Manage");
        FavoriteEmailManagerActivity manager = Robolectric.buildActivity(FavoriteEmailManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSession.settle();
        return manager;
    }

    private static void clickText(HomeActivity home, String text) {
        screen(home);
        for (TextView view : findAll(home.getWindow().getDecorView(), TextView.class)) {
            // Clicks every TextView whose text matches, not only the first one.
            if (text.equals(view.getText().toString())) view.performClick();
        }
    }

    private static void confirm() {
        // Confirms the latest dialog, then runs the main looper so the button's handler runs
        // before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Names of the emails the favourites screen lists. */
    private static List<String> listed(FavoriteEmailManagerActivity manager) {
        screen(manager);
        List<String> names = new ArrayList<>();
        for (TextView title : findAll(manager.getWindow().getDecorView(), TextView.class)) {
            // Only views with the email_title id count, so other texts on the screen are ignored.
            if (title.getId() == R.id.email_title) names.add(title.getText().toString());
        }
        return names;
    }
}
