/*
 * Opens a web address in whichever app handles a view intent for it, or shows a long toast when
 * none does.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.salesforce.marketingcloud.R;

public class WebIntentLauncher {

    public static void launchWebIntent(Activity activity, String webAddress) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress));
        // Checking for a handler first avoids the exception startActivity throws when none exists;
        // the toast uses the application context.
        if (webIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(webIntent);
        } else {
            displayWebViewNotAvailable(activity.getApplicationContext());
        }
    }

    private static void displayWebViewNotAvailable(Context context) {
        Toast.makeText(context, context.getString(R.string.browser_not_available), Toast.LENGTH_LONG).show();
    }
}
