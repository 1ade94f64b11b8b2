/*
 * Drives a first launch under Robolectric with no EULA acceptance pre-stored. Login redirects to
 * the EULA screen, which is then built from the captured intent and accepted, and Login, once
 * resumed, starts nothing more.
 */
package com.salesforce.marketingcloud;

import android.content.Intent;

import com.salesforce.marketingcloud.eula.EulaActivity;
import com.salesforce.marketingcloud.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: on a fresh start the EULA opens over Login; accepting it stores the version and Login shows again. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eulaOpensOverLoginAndAcceptLeavesLogin() {
        // setup() runs create, start and resume, so Login has already asked for the EULA when the
        // controller returns.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // getNextStartedActivity also removes the intent from the queue, so the check at the end
        // sees only later starts.
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), next.getComponent().getClassName());

        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, next).setup().get();
        eula.findViewById(R.id.eula_accept_button).performClick();
        // Work posted by the click runs only once the paused main looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(eula.isFinishing());
        assertTrue(EulaActivity.hasEulaBeenAccepted(eula));

        // A pause and resume makes Login check again; null means no second EULA start.
        login.pause().resume();
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }
}
