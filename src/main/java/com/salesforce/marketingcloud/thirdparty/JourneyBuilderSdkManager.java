/*
 * Stamps the current time as an ISO 8601 registration attribute on the Marketing Cloud SDK's
 * registration manager, under one key for logins and another for launches. Both public methods do
 * their work inside the requestSdk callback. Each first aligns the registration contact key with
 * the signed-in user's email, then commits the timestamp.
 */
package com.salesforce.marketingcloud.thirdparty;

import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.registration.RegistrationManager;

/**
 * A single-constant enum, so INSTANCE is the one shared manager.
 */
public enum JourneyBuilderSdkManager {
    INSTANCE;

    private final String ATTRIBUTE_KEY_LAST_LAUNCH = "lastLaunch";
    private final String ATTRIBUTE_KEY_LAST_LOGIN = "lastLoginTime";

    public void updateLastLoginTime() {
        MarketingCloudSdk.requestSdk(sdk -> {
            RegistrationManager registrationManager = sdk.getRegistrationManager();

            // Runs before the attribute edit so the contact key is updated first; the key change
            // and the timestamp go through separate edit and commit calls.
            updateContactKeyIfNecessary(registrationManager);
            registrationManager.edit()
                    .setAttribute(ATTRIBUTE_KEY_LAST_LOGIN, McDateConverter.getStringFromDate(DateService.getDate(), McDateConverter.McDateFormat.DATE_FORMAT_ISO_8601))
                    .commit();
        });
    }

    public void updateLastLaunchedTime() {
        MarketingCloudSdk.requestSdk(sdk -> {
            RegistrationManager registrationManager = sdk.getRegistrationManager();

            // Same sequence as updateLastLoginTime; only the attribute key differs.
            updateContactKeyIfNecessary(registrationManager);
            registrationManager
                    .edit()
                    .setAttribute(ATTRIBUTE_KEY_LAST_LAUNCH, McDateConverter.getStringFromDate(DateService.getDate(), McDateConverter.McDateFormat.DATE_FORMAT_ISO_8601))
                    .commit();
        });
    }

    /**
     * Writes the email as the key only when a profile and its email exist and the stored key is
     * null or differs. With no profile or no email the existing key is left alone, and an equal
     * key causes no commit.
     */
    private void updateContactKeyIfNecessary(RegistrationManager registrationManager) {
        String contactKey = registrationManager.getContactKey();

        // Only set the contact key when a signed-in user with an email exists
        if (AppUserSettings.INSTANCE.getCurrentUserProfile() != null &&
                AppUserSettings.INSTANCE.getCurrentUserProfile().getEmail() != null &&
                (contactKey == null ||
                        !contactKey.equals(AppUserSettings.INSTANCE.getCurrentUserProfile().getEmail()))) {

            registrationManager
                    .edit()
                    .setContactKey(AppUserSettings.INSTANCE.getCurrentUserProfile().getEmail())
                    .commit();

        }
    }
}
