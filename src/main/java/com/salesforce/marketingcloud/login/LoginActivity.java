package com.salesforce.marketingcloud.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.eula.EulaActivity;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.thirdparty.HockeyApp;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

/**
 * Host screen for the login flow. The layout supplies the title, the toolbar and the login
 * content.
 */
public class LoginActivity extends AppCompatActivity {
    /* UI References */
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        // Get the title view
        mTitle = findViewById(R.id.login_title);

        // Setup the toolbar.
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // Set the activity title
        setTitle();

        // Log screen view
        UsageAnalytics.logScreenView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume rather than once in onCreate. Returning here without having
        // accepted the EULA shows it again.
        super.onResume();

        // Did they accept the Eula yet?
        displayEulaActivityIfNotYetAccepted();

        // Report any existing crashes to HockeyApp
        HockeyApp.checkForCrashes();
    }

    /**
     * The EULA screen is started on top of this activity, which stays underneath and is resumed
     * again afterwards.
     */
    private void displayEulaActivityIfNotYetAccepted() {
        // If they have not accepted the EULA then display the EULA activity
        if (!EulaActivity.hasEulaBeenAccepted(this)) {
            startActivity(new Intent(this, EulaActivity.class));
        }
    }

    private void setTitle() {
        // Set the login title's font before setting the text
        SLDSHelper.updateFontLight(mTitle);
        mTitle.setText(getString(R.string.login_header));
    }
}
