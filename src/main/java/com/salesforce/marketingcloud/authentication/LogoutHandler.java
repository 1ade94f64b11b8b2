package com.salesforce.marketingcloud.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.login.LoginActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;

/**
 * Ends the user's session and returns to the login screen.
 */
public class LogoutHandler {

    /**
     * Opens the login screen as a new task, closing every other screen of the app.
     */
    public static void launchLoginIntent() {
        Context context = MarketingCloudApplication.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Clears the session, the user's settings, the permissions and the cached responses, then
     * opens the login screen.
     */
    public static void logoutApplication() {
        AuthenticationManager.INSTANCE.clear();
        AppUserSettings.INSTANCE.clear();
        PermissionManager.INSTANCE.clear();
        CacheService.clearCache();
        launchLoginIntent();
    }

    /**
     * Logs out as logoutApplication does and tells the user the session has ended. Safe to call
     * from any thread, such as a network error handler.
     */
    public static void logoutApplicationWithNotification() {
        logoutApplication();
        new Handler(Looper.getMainLooper()).post(() -> PrettyToast.show(R.string.session_ended_message));
    }
}
