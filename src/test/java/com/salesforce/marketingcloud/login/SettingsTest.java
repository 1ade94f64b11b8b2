package com.salesforce.marketingcloud.login;

import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.authentication.ClientEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N8: the login menu keeps its settings item hidden in a release build; the settings screen stores the environment. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void settingsItemIsHiddenAndTheScreenStoresTheChosenEnvironment() {
        LoginActivity login = session.openLogin().get();
        Menu menu = shadowOf(login).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_refresh).isVisible());
        assertFalse(menu.findItem(R.id.action_settings).isVisible());

        // Hidden while isDebug() is false; its handler still opens the screen.
        shadowOf(login).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListPreference environment = (ListPreference) settings.findPreference(settings.getString(R.string.pref_qa_picker_key));
        // What the list dialog does on a pick: asks the screen's listener, then stores the value.
        assertTrue(environment.getOnPreferenceChangeListener().onPreferenceChange(environment, "qa1"));
        environment.setValue("qa1");

        assertEquals("qa1", PreferenceManager.getDefaultSharedPreferences(settings).getString(settings.getString(R.string.pref_qa_picker_key), null));
        assertEquals("QA 1", environment.getSummary().toString());
        assertEquals(ClientEnvironment.PRODUCTION, EndpointHelper.getCurrentEnvironment());
    }
}
