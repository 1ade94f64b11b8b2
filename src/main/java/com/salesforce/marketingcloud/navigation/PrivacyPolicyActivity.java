/*
 * onCreate inflates the screen, styles and sets the heading, and loads the policy address from
 * string resources into a WebView. onPostCreate then installs the layout's toolbar as the action
 * bar. Pressing the up arrow finishes the activity after
 * TransitionConstants.SCREEN_TRANSITION_DELAY and plays the popup enter and exit animations.
 */
package com.salesforce.marketingcloud.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;

/**
 * Shows the privacy policy page, with a back arrow on the toolbar.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * Runs after onCreate's setContentView, so the toolbar exists when it becomes the action bar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setSupportActionBar((Toolbar) findViewById(R.id.privacy_policy_toolbar));
        if (getSupportActionBar() != null) {
            // The toolbar shows no title of its own because the heading TextView set in onCreate
            // carries it; the up arrow enabled next is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        TextView title = findViewById(R.id.privacy_policy_title);
        SLDSHelper.updateFontLight(title);
        title.setText(R.string.drawer_privacy);

        WebView webView = findViewById(R.id.privacy_policy_web_view);
        // Links inside the policy open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.privacy_policy_link));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void closeActivity() {
        // A Handler made with no arguments uses the calling thread's looper, here the main thread,
        // so finish runs there once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }
}
