/*
 * Checks the business unit search screen from start to finish. Opened from the unit screen's menu,
 * it shows a toast on an empty search and lists the units matching a term. A tapped result becomes
 * the current unit both in the stored settings and in BusinessUnitService. Handing the OK result
 * back then makes the unit screen finish too.
 */
package com.salesforce.marketingcloud.businessunit;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.businessunit.api.BusinessUnitService;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.navigation.DrawerSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N2: searching business units and switching to a result. */
@RunWith(RobolectricTestRunner.class)
public class BusinessUnitSearchTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void searchKeyFindsUnitsAndATappedResultSwitches() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        BusinessUnitActivity units = BusinessUnitSwitchTest.openUnits(home);
        shadowOf(units).clickMenuItem(R.id.bu_search_menu_item);
        // peek leaves the started activity queued for DrawerSteps.opened; the Intent is kept so
        // the same request can be answered through receiveResult at the end.
        Intent searchIntent = shadowOf(units).peekNextStartedActivityForResult().intent;
        BusinessUnitSearchActivity search = DrawerSteps.opened(units, BusinessUnitSearchActivity.class);
        EditText field = search.findViewById(R.id.search_bus);

        // With the field still empty, the search key only raises the no_search_terms toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.no_search_terms), ShadowToast.getTextOfLatestToast());

        field.setText("retail");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle lets the search call finish before the result list is read.
        TestSession.settle();
        ListView results = search.findViewById(R.id.bu_search_results);
        assertEquals(2, results.getCount());
        // Two matches in this order; position 1, the second name, is the unit switched to below.
        assertEquals(Arrays.asList("Northwind Retail Canada", "Northwind Retail US"), Arrays.asList(
                ((BusinessUnit) results.getItemAtPosition(0)).getName(), ((BusinessUnit) results.getItemAtPosition(1)).getName()));

        // A null view and id 0 are enough to reach the list's item click handling for position 1.
        results.performItemClick(null, 1, 0);
        TestSession.settle();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(101, AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId());
        // The switch is checked where it is held, in AppUserSettings and in the first value of
        // BusinessUnitService's current-unit observable, both with account id 101.
        assertEquals(101, BusinessUnitService.getCurrentBusinessUnit().toBlocking().first().getAccountId());

        shadowOf(units).receiveResult(searchIntent, Activity.RESULT_OK, new Intent());
        // Passing RESULT_OK back to the unit screen makes it finish as well, so both screens close
        // after a switch from search.
        assertTrue(units.isFinishing());
    }
}
