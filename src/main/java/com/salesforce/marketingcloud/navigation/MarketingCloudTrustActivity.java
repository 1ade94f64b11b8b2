package com.salesforce.marketingcloud.navigation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;

/**
 * Allows the Marketing Cloud trust site to be loaded on the device.
 */
public class MarketingCloudTrustActivity extends AppCompatActivity {

    private WebView mWebView;
    private TextView mTitle;
    private boolean mBuSelectionInjected;

    /**
     * Runs after onCreate's setContentView, so trust_toolbar exists when it is installed as the
     * action bar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // set the toolbar for the trust screen
        setSupportActionBar((Toolbar) findViewById(R.id.trust_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);        // Show the back button on the action bar
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_trust_activity);

        mTitle = findViewById(R.id.mc_trust_title);
        SLDSHelper.updateFontLight(mTitle);

        mWebView = findViewById(R.id.trust_web_view);
        // Needed because the finished page is driven by the javascript: URL that onPageFinished
        // loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getString(R.string.trust_site_link));
        mWebView.setWebChromeClient(new WebChromeClient());
        // Stays hidden until a page finishes loading, then onPageFinished fades it in.
        mWebView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page load, but the script is injected only after the
                // first. It needs a current business unit, because its account id goes into the
                // script.
                if (!mBuSelectionInjected) {
                    mBuSelectionInjected = true;
                    mWebView.loadUrl(createBuSelectionAction());
                }
                LayoutAnimations.fadeInView(mWebView);
            }
        });
    }

    /**
     * This javascript will fill in the Business Unit MID and select it, reloading the page and showing the BU MID info
     * @return {@link String} that represents a JS code fragment to autoselect the current BU
     */
    private String createBuSelectionAction() {
        // The account id is inserted as a bare number, e.g. 1234 gives "value = + 1234;". The
        // script then enables and clicks the getMID button.
        return "javascript:!(function(){var form = document.getElementById('findMe'),"
                + "button = document.getElementById('getMID');"
                + " form.querySelector('input').value = + "
                + AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId()
                + ";"
                + " button.disabled = false;"
                + " button.click();}());";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Attempt to close the trust site activity.
     */
    private void closeActivity() {
        // Finishing is delayed 50 ms, and the popup animation applies to that finish.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }
}
