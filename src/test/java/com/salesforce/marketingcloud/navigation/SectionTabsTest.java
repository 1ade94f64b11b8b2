/*
 * Checks the bottom tabs that move between sections and the rules that show a section's no-access
 * view. A tap on a tab queues an intent on HomeActivity's shadow. DrawerSteps.opened then builds
 * the target section, and the test reads the visibility of that section's no-access view. The
 * second test changes PermissionManager.INSTANCE step by step, so each later check runs with all
 * the changes made before it.
 */
package com.salesforce.marketingcloud.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.api.data.BusinessRuleAccessResponse;
import com.salesforce.marketingcloud.automations.AutomationStudioActivity;
import com.salesforce.marketingcloud.calendar.CalendarActivity;
import com.salesforce.marketingcloud.data.model.BusinessRuleAccessModel;
import com.salesforce.marketingcloud.email.EmailActivity;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.journeys.JourneysActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.permission.object.AppProvision;
import com.salesforce.marketingcloud.permission.object.PermissionType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N6: the bottom tabs between sections, and which permission, provision or rule hides a section. */
@RunWith(RobolectricTestRunner.class)
public class SectionTabsTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void tabsOpenEachSectionAndJourneysShowNoAccessWithoutItsPermission() throws Exception {
        // Signs in as a user who lacks the Journeys permission, so Journeys shows its no-access
        // view.
        session.server.setSignInUser("blake");
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // Drops the starts from sign-in so the queue holds only starts made by tab taps.
        DrawerSteps.dropStarted(home);
        // Tabs and sections are parallel arrays: tab i must start section i.
        int[] tabs = {R.id.bottom_navigation_calendar, R.id.bottom_navigation_email, R.id.bottom_navigation_automation, R.id.bottom_navigation_journeys};
        Class<?>[] sections = {CalendarActivity.class, EmailActivity.class, AutomationStudioActivity.class, JourneysActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Peeked so the intent stays queued. Every intent except the last is then taken off,
            // which leaves only the Journeys start for opened.
            Intent next = shadowOf(home).peekNextStartedActivity();
            assertEquals(sections[i].getName(), next.getComponent().getClassName());
            // REORDER_TO_FRONT makes the tab bring a running section forward instead of stacking a
            // new copy.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            if (i < tabs.length - 1) {
                shadowOf(home).getNextStartedActivity();
            }
        }
        JourneysActivity journeys = DrawerSteps.opened(home, JourneysActivity.class);
        assertEquals(View.VISIBLE, journeys.findViewById(R.id.no_feature_access_journeys).getVisibility());

        journeys.findViewById(R.id.bottom_navigation_home).performClick();
        // The Home tab leads back to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(journeys).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingPermissionProvisionOrRuleHidesItsSection() throws Exception {
        HomeActivity home = session.signInAndOpen(HomeActivity.class).get();
        // The default user has every access, so both no-access views are GONE.
        assertEquals(View.GONE, noAccess(home, R.id.bottom_navigation_journeys, JourneysActivity.class, R.id.no_feature_access_journeys));
        assertEquals(View.GONE, noAccess(home, R.id.bottom_navigation_email, EmailActivity.class, R.id.no_feature_access_email));

        // A business-rule access built with 0 is enough to show Journeys' no-access view.
        PermissionManager.INSTANCE.setBusinessRuleAccessModel(BusinessRuleAccessModel.Companion.create(
                new BusinessRuleAccessResponse(new BusinessRuleAccessResponse.BusinessRuleAccess(0))));
        assertEquals(View.VISIBLE, noAccess(home, R.id.bottom_navigation_journeys, JourneysActivity.class, R.id.no_feature_access_journeys));

        // Removing EMAIL_VIEW alone keeps Email open; only after EMAIL_TRACKING_VIEW is also
        // removed does no-access show, so either permission grants the section.
        PermissionManager.INSTANCE.removePermission(PermissionType.EMAIL_VIEW);
        assertEquals(View.GONE, noAccess(home, R.id.bottom_navigation_email, EmailActivity.class, R.id.no_feature_access_email));
        PermissionManager.INSTANCE.removePermission(PermissionType.EMAIL_TRACKING_VIEW);
        assertEquals(View.VISIBLE, noAccess(home, R.id.bottom_navigation_email, EmailActivity.class, R.id.no_feature_access_email));

        // Automation Studio is marked as not provisioned, and that alone shows its no-access view.
        List<AppProvision> withoutAutomation = new Gson().fromJson("[{\"name\":\"Email\",\"isProvisioned\":true},"
                + "{\"name\":\"Automation Studio\",\"isProvisioned\":false}]", new TypeToken<List<AppProvision>>() { }.getType());
        PermissionManager.INSTANCE.setAppProvisions(withoutAutomation);
        assertEquals(View.VISIBLE, noAccess(home, R.id.bottom_navigation_automation, AutomationStudioActivity.class,
                R.id.no_feature_access_automation_studio));
    }

    /** Taps the tab, opens its section and returns the visibility of its no-access view. */
    private static int noAccess(HomeActivity home, int tab, Class<? extends Activity> section, int viewId) throws Exception {
        home.findViewById(tab).performClick();
        // opened skips queued starts of other classes until it finds the section, so starts left
        // from earlier taps do not matter.
        return DrawerSteps.opened(home, section).findViewById(viewId).getVisibility();
    }
}
