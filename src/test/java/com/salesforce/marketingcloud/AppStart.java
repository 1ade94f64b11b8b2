/*
 * start walks through one run of the app from end to end. It covers a first sign-in through the
 * EULA when one appears, a second start that relies on the stored session, and then a logout from
 * the drawer back to the sign-in page. Each stage ends with show, which lays the window out at
 * 1080 by 1920, runs pending main-thread work, lays it out again, prints the text of every visible
 * TextView in tree order and saves the drawn bitmap. The server is stopped in finally, so it is
 * released even when a step throws or sign-in fails early.
 */
package com.salesforce.marketingcloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.salesforce.marketingcloud.authentication.SessionTest;
import com.salesforce.marketingcloud.eula.EulaActivity;
import com.salesforce.marketingcloud.host.KeyStoreStandIn;
import com.salesforce.marketingcloud.host.StandInServer;
import com.salesforce.marketingcloud.host.WebViewStandIn;
import com.salesforce.marketingcloud.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here): runs the real MarketingCloudApplication and the
 * launcher LoginActivity, follows the screens it opens, prints each screen's visible text and writes a
 * PNG of it to target/screens/. Run by README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        KeyStoreStandIn.install();
        StandInServer server = StandInServer.start();
        try {
            WebViewStandIn.pointAppAt(RuntimeEnvironment.getApplication(), server);
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            // Queued main-looper work runs first, so any activity LoginActivity starts during
            // setup is recorded before it is read.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so later calls see only
            // activities started after this point.
            Intent next = shadowOf(login.get()).getNextStartedActivity();
            // The EULA step runs only when the first activity started is EulaActivity; otherwise
            // the login screen is captured straight away.
            if (next != null && EulaActivity.class.getName().equals(next.getComponent().getClassName())) {
                EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, next).setup().get();
                ShadowLooper.idleMainLooper();
                show(eula, "1-eula");
                eula.findViewById(R.id.eula_accept_button).performClick();
                login.pause().resume();
            }
            show(login.get(), "2-login");
            System.out.println("(sign-in page answered with a redirect to " + WebViewStandIn.followSignIn(login.get()) + ")");
            // Waits up to 20000 ms for the login screen to start another activity; peek leaves the
            // intent in place for the getNextStartedActivity call that follows.
            WebViewStandIn.idleUntil(() -> shadowOf(login.get()).peekNextStartedActivity() != null, 20000);
            next = shadowOf(login.get()).getNextStartedActivity();
            // If no activity started within the wait, the screen is captured as 3-login-failed and
            // the run ends, with the server still stopped in finally.
            if (next == null) {
                show(login.get(), "3-login-failed");
                return;
            }
            // The class comes from the intent's component, so whichever activity the app opened
            // after sign-in is built with that same intent.
            Activity section = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            WebViewStandIn.idleUntil(() -> false, 3000);
            show(section, "3-signed-in");

            // A second start: a new process holds nothing in memory and finds the stored session.
            SessionTest.forgetMemoryAsNewProcess();
            ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
            WebViewStandIn.idleUntil(() -> shadowOf(again.get()).peekNextStartedActivity() != null, 20000);
            // Prints what the sign-in WebView loaded on this second start; null means it loaded
            // nothing.
            WebView page = again.get().findViewById(R.id.login_web_view);
            System.out.println("(second start: sign-in page loaded: " + shadowOf(page).getLastLoadedUrl() + ")");
            next = shadowOf(again.get()).getNextStartedActivity();
            section = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            WebViewStandIn.idleUntil(() -> false, 3000);
            show(section, "4-session-resumed");

            // Log out in the drawer and confirm.
            ((NavigationView) section.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menu_item_logout, 0);
            ShadowLooper.idleMainLooper();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            Button logout = confirm.getButton(DialogInterface.BUTTON_POSITIVE);
            System.out.println("(drawer: log out -> dialog \"" + shadowOf(confirm).getMessage() + "\", tapping \"" + logout.getText() + "\")");
            logout.performClick();
            ShadowLooper.idleMainLooper();
            next = shadowOf(section).getNextStartedActivity();
            LoginActivity loggedOut = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            show(loggedOut, "5-logged-out");
            page = loggedOut.findViewById(R.id.login_web_view);
            // Only whether some URL was loaded is printed, not the URL itself.
            System.out.println("(session cleared; sign-in page loaded again: " + (shadowOf(page).getLastLoadedUrl() != null) + ")");
        } finally {
            server.stop();
        }
    }

    /** Prints the visible text of the activity's screen and writes its PNG. */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 1080 by 1920 matches the bitmap created below, so the drawing fills the PNG exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Views laid out for the first time post work (a spinner fills its chart): run it, lay out again.
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> lines = new ArrayList<>();
        collectText(root, lines);
        System.out.println("=== " + name + ": " + activity.getClass().getSimpleName() + " ===");
        for (String line : lines) System.out.println(line);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing when target/screens already exists, and FileOutputStream overwrites
        // a PNG left under the same name by an earlier run.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect here because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + png.getPath() + ")");
    }

    private static void collectText(View view, List<String> lines) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree adds no lines.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text is trimmed and blank text adds no line; a Button is a TextView, so button
            // labels are listed too.
            if (text != null && text.toString().trim().length() > 0) lines.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, so the lines follow the order of
            // the view tree.
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), lines);
        }
    }
}
