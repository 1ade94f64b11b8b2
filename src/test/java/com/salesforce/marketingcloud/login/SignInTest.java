package com.salesforce.marketingcloud.login;

import android.content.Intent;

import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.TestSession;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S2 and B1: signing in through the stand-in opens Home and stamps the registration. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public TestSession session = new TestSession();

    @Test
    public void signInOpensHomeAndSetsContactKey() throws Exception {
        Intent next = session.signIn();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AuthenticationManager.INSTANCE.isAlreadyAuthenticated());
        String email = AppUserSettings.INSTANCE.getCurrentUserProfile().getEmail();
        assertEquals(email, MarketingCloudSdk.getInstance().getRegistrationManager().getContactKey());
    }
}
