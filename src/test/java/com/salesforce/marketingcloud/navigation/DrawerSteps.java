package com.salesforce.marketingcloud.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.TestSession;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps through the drawer of a section screen as a user does: open it, tap its header or an item,
 * and open the screen that the tap starts.
 */
public final class DrawerSteps {

    private DrawerSteps() {
    }

    /** Opens the drawer and returns its header. */
    public static View header(Activity section) {
        ((DrawerLayout) section.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        return ((NavigationView) section.findViewById(R.id.navigation)).getHeaderView(0);
    }

    /** Forgets the screens started so far, so that the next step's start is the one looked at. */
    public static void dropStarted(Activity section) {
        while (shadowOf(section).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Opens the drawer and taps the item; runs the app's short delays. */
    public static void tap(Activity section, int itemId) {
        dropStarted(section);
        header(section);
        ((NavigationView) section.findViewById(R.id.navigation)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Builds the next started screen of this type, lets its requests finish, and returns it. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start");
        }
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestSession.settle();
        return screen;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
