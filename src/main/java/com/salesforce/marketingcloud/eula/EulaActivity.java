/*
 * Shows the end user license agreement in a WebView and stores its acceptance in the default
 * shared preferences as the current agreement version string. An intent extra picks the mode. With
 * the accept button, which is the default, tapping it stores the version and closes the screen.
 * Without it, the button is hidden and the toolbar's up arrow closes the screen after a delay.
 * hasEulaBeenAccepted lets other code check whether the stored version matches the current one
 * without starting this screen.
 */
package com.salesforce.marketingcloud.eula;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;

public class EulaActivity extends AppCompatActivity {

    private TextView mTitle;
    private boolean mAcceptButtonEnabled;

    /**
     * Returns true only when a stored version exists and equals the current version string.
     * Changing the current version resource therefore makes an earlier acceptance count as not
     * accepted, and no stored value gives false.
     */
    public static boolean hasEulaBeenAccepted(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String acceptedVersion = preferences.getString(context.getString(R.string.eula_accepted_version_key), null);
        String currentVersion = context.getString(R.string.eula_current_version);
        return acceptedVersion != null && acceptedVersion.equals(currentVersion);
    }

    /**
     * Runs after onCreate. It re-reads the extra and re-installs the toolbar, then shows the up
     * arrow only when the accept button is hidden, so that mode still offers a way back.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAcceptButtonEnabled = getIntent().getBooleanExtra(getString(R.string.eula_show_enable_button), true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Show the back arrow
            if (! mAcceptButtonEnabled) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula_activity);

        mTitle = findViewById(R.id.eula_title);
        SLDSHelper.updateFontLight(mTitle);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing extra means true, so a plain launch shows the accept button. This must be set
        // before setupAcceptButtonTapHandler reads it.
        mAcceptButtonEnabled = getIntent().getBooleanExtra(getString(R.string.eula_show_enable_button), true);

        setupAcceptButtonTapHandler();
        disableTextSelection();
        loadEndUserLicenseAgreementHtml();
    }

    private void setupAcceptButtonTapHandler() {
        Button acceptButton = findViewById(R.id.eula_accept_button);
        if (acceptButton != null) {

            if (!mAcceptButtonEnabled) {
                acceptButton.setVisibility(View.GONE);
            } else {
                SLDSHelper.updateFontRegular(acceptButton);

                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the acceptance before finishing, so hasEulaBeenAccepted sees it
                        // once the screen is gone.
                        acceptCurrentEula();
                        finish();
                    }
                });
            }
        }
    }

    private void loadEndUserLicenseAgreementHtml() {
        WebView webView = findViewById(R.id.eulaWebView);
        if (webView != null) {
            webView.loadUrl(getString(R.string.eula_html_file_location));
        }
    }

    private void disableTextSelection() {
        // hide the system pop ups so the EULA is not selectable
        WebView webView = findViewById(R.id.eulaWebView);
        if (webView != null) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the WebView's own selection and
                    // popup handling never starts.
                    return true;
                }
            });
        }
    }

    private void acceptCurrentEula() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getString(R.string.eula_accepted_version_key), getString(R.string.eula_current_version));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later hasEulaBeenAccepted call already returns true.
        editor.apply();
    }


    /*
     * Handle the toolbar's back arrow press
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            // The up arrow is shown only when the accept button is hidden; every other item goes
            // to the superclass.
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void closeActivity() {
        // Finishes on the current thread's looper after the shared transition delay, with the
        // popup animations replacing the default exit animation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }
}
