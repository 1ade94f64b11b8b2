/*
 * Tests switching business units through Home's drawer header. The helpers open the unit screen,
 * select a page of its pager, and read or tap the units listed there. The tests cover the three
 * pages' contents and a tap that finishes the screen, reloads permissions and updates the header.
 * They also cover a horizontal swipe turning the page, how a child unit's parent is listed, and
 * which account types let the header open the screen at all. openUnits, names and tap are
 * package-visible, and BusinessUnitSearchTest reuses openUnits.
 */
package com.salesforce.marketingcloud.businessunit;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.businessunit.adapter.BusinessUnitViewPagerAdapter;
import com.salesforce.marketingcloud.businessunit.api.BusinessUnitService;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.navigation.DrawerSteps;
import com.salesforce.marketingcloud.permission.PermissionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1: switching business units from the drawer header, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BusinessUnitSwitchTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void drawerHeaderSwitchesUnitAndReloadsAccess() throws Exception {
        ActivityController<HomeActivity> home = session.signInAndOpen(HomeActivity.class);
        BusinessUnitActivity units = openUnits(home.get());

        assertEquals(Arrays.asList("Northwind Loyalty", "Northwind Retail Canada", "Northwind Home"), names(units, 0));
        assertEquals(Arrays.asList("Northwind Retail US", "Northwind B2B"), names(units, 1));
        // Pages 0 and 1 are checked by name and order, page 2 only by its count of 13 units.
        assertEquals(13, names(units, 2).size());

        // Permissions are cleared first, so permissionsHaveLoaded can afterwards be true only if
        // the switch reloaded them.
        PermissionManager.INSTANCE.clear();
        tap(units, 2, "Northwind Beauty");

        assertTrue(units.isFinishing());
        assertTrue(PermissionManager.INSTANCE.permissionsHaveLoaded());
        assertEquals(110, BusinessUnitService.getCurrentBusinessUnit().toBlocking().first().getAccountId());
        // A full pause-to-resume round trip makes Home show its drawer header again after the
        // switch, now for the new current unit.
        home.pause().stop().restart().start().resume();
        View header = DrawerSteps.header(home.get());
        assertEquals("Northwind Beauty", DrawerSteps.text(header, R.id.nav_business_unit_name));
        assertEquals("MID: 110", DrawerSteps.text(header, R.id.nav_business_unit_subtitle));
        // Reopening the unit screen puts the unit just chosen first on page 0.
        assertEquals("Northwind Beauty", names(openUnits(home.get()), 0).get(0));
    }

    @Test
    public void swipingThePagerMovesToTheNextTab() throws Exception {
        BusinessUnitActivity units = openUnits(session.signInAndOpen(HomeActivity.class).get());
        ViewPager pager = units.findViewById(R.id.business_unit_pager);
        assertEquals(0, pager.getCurrentItem());

        // A finger from the right edge to the left one.
        long down = SystemClock.uptimeMillis();
        // The finger starts at 90% of the width and moves left in eight steps of 10%, 10 ms apart,
        // to 10%. It crosses 80% of the pager in 90 ms, and ViewPager must settle on the next page
        // when it is released.
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - step * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));

        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void parentOfAChildUnitShowsOnceOnTopAndGoesWithANonChildUnit() throws Exception {
        // A different sign-in user, whose page 0 holds the three units listed next.
        session.server.setSignInUser("emery");
        ActivityController<HomeActivity> home = session.signInAndOpen(HomeActivity.class);
        List<String> all = Arrays.asList("Northwind Asia Pacific", "Northwind Europe", "Northwind Holdings");
        assertEquals(all, names(openUnits(home.get()), 0));

        // After choosing a child unit, its parent leads page 0 and is not repeated further down.
        tap(openUnits(home.get()), 0, "Northwind Asia Pacific");
        List<String> parentFirst = Arrays.asList("Northwind Holdings", "Northwind Asia Pacific", "Northwind Europe");
        assertEquals(parentFirst, names(openUnits(home.get()), 0));
        // Reading the list on a second reopen gives the same order, so the parent is not added
        // again on each visit.
        assertEquals(parentFirst, names(openUnits(home.get()), 0));

        tap(openUnits(home.get()), 0, "Northwind Europe");
        // Choosing a unit that is not a child clears the stored parent, and page 0 returns to the
        // plain list.
        assertNull(AppUserSettings.INSTANCE.getParentBusinessUnit());
        assertEquals(all, names(openUnits(home.get()), 0));
    }

    @Test
    public void onlyAccountTypesThatSwitchOpenTheUnitScreen() throws Exception {
        ActivityController<HomeActivity> home = session.signInAndOpen(HomeActivity.class);
        List<String> switching = Arrays.asList("CHANNEL_CONNECT", "LP_MEMBER", "DOTO_MEMBER", "ENTERPRISE_2", "BUSINESS_UNIT");
        // Lower-case business_unit is expected not to switch, so the type must match
        // case-sensitively.
        for (String type : Arrays.asList("CHANNEL_CONNECT", "LP_MEMBER", "DOTO_MEMBER", "ENTERPRISE_2", "BUSINESS_UNIT",
                "PRO_CONNECT", "PRO_CONNECT_CLIENT", "EXACTTARGET", "CONNECT", "business_unit")) {
            AppUserSettings.INSTANCE.setCurrentBusinessUnit(new BusinessUnit(100, 0, "Northwind Holdings", 0, type, false, true));
            // Pausing and resuming Home after each change of the current unit is what lets the
            // header reflect the new type.
            home.pause().resume();
            View header = DrawerSteps.header(home.get());
            DrawerSteps.dropStarted(home.get());
            header.performClick();

            boolean opened = shadowOf(home.get()).getNextStartedActivity() != null;
            assertEquals(type, switching.contains(type), opened);
            // The header's arrow is visible exactly when the click opened the unit screen, and
            // gone otherwise.
            assertEquals(type, opened ? View.VISIBLE : View.GONE, header.findViewById(R.id.nav_arrow).getVisibility());
        }
    }

    /** Opens the business units from the drawer header of a section screen. */
    static BusinessUnitActivity openUnits(HomeActivity home) throws InterruptedException {
        DrawerSteps.header(home).performClick();
        return DrawerSteps.opened(home, BusinessUnitActivity.class);
    }

    private static ListView page(BusinessUnitActivity units, int index) {
        ViewPager pager = units.findViewById(R.id.business_unit_pager);
        // The page is selected without smooth scrolling and the main looper idled, so the adapter
        // has created that page before its list is fetched.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((BusinessUnitViewPagerAdapter) pager.getAdapter()).getScrollableViewAtPosition(index);
    }

    /**
     * Names in adapter order, used both in assertions and by tap to find a position.
     */
    static List<String> names(BusinessUnitActivity units, int pageIndex) {
        ListView list = page(units, pageIndex);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((BusinessUnit) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /** Taps the unit with this name on a page and lets the switch finish. */
    static void tap(BusinessUnitActivity units, int pageIndex, String name) throws InterruptedException {
        ListView list = page(units, pageIndex);
        // The position comes from names on the same page, so a tap hits the row the assertions
        // read; settle lets the switch's calls finish.
        list.performItemClick(null, names(units, pageIndex).indexOf(name), 0);
        TestSession.settle();
    }
}
