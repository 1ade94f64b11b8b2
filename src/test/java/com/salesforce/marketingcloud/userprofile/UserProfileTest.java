/*
 * Robolectric tests that sign in through TestSession, open the account item from the home
 * activity's drawer and check what UserProfileActivity shows. openProfile sets the server's
 * sign-in user before signing in, so the server then serves that user's profile. Both tests
 * compare the screen against BLAKE, using the texts helper, and call TestSession.settle so that
 * pending loads finish before the views are read. The second test also drives the error view and
 * its retry button.
 */
package com.salesforce.marketingcloud.userprofile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.navigation.DrawerSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** N3: the user's profile from the drawer, its pull to refresh and its retry after an error. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * Label and value pairs in the order texts reads user_detail_cells, depth first.
     */
    private static final List<String> BLAKE = Arrays.asList("Email Address", "blake.ortiz@northwind.example.com",
            "Username", "blake.ortiz", "Time Zone", "GMT Standard Time", "Language", "en-GB");

    @Rule
    public TestSession session = new TestSession();

    private UserProfileActivity openProfile() throws Exception {
        session.server.setSignInUser("blake");
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        DrawerSteps.tap(home, R.id.menu_item_account);
        return DrawerSteps.opened(home, UserProfileActivity.class);
    }

    @Test
    public void accountItemShowsTheProfileAndPullRefreshesIt() throws Exception {
        UserProfileActivity profile = openProfile();
        assertEquals(BLAKE, texts(profile.findViewById(R.id.user_detail_cells)));

        profile.onRefresh();
        // onRefresh marks the layout refreshing at once; settle lets the request complete, which
        // clears the flag.
        assertTrue(((SwipeRefreshLayout) profile.findViewById(R.id.account_swipe_refresh)).isRefreshing());
        TestSession.settle();
        assertFalse(((SwipeRefreshLayout) profile.findViewById(R.id.account_swipe_refresh)).isRefreshing());
        assertEquals(BLAKE, texts(profile.findViewById(R.id.user_detail_cells)));
    }

    @Test
    public void retryAfterAFailedLoadFetchesTheProfileAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        // Only the next request to the user endpoint fails, so the refresh shows the error view
        // and the retry that follows succeeds.
        session.server.failNext("platform-internal/v1/users/@default");
        profile.onRefresh();
        TestSession.settle();
        View error = profile.findViewById(R.id.account_detail_empty_list_view);
        assertTrue(texts(error).contains(profile.getString(R.string.account_loading_error_title)));

        error.findViewById(R.id.empty_list_view_button).performClick();
        TestSession.settle();
        assertTrue(profile.findViewById(R.id.user_detail_cells).isShown());
        assertEquals(BLAKE, texts(profile.findViewById(R.id.user_detail_cells)));
        assertFalse(error.isShown());
    }

    /**
     * Collects TextView texts depth first, children in index order; a view that is neither a
     * TextView nor a ViewGroup adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
