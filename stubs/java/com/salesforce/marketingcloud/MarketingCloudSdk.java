/*
 * Stand-in for the messaging SDK's entry point (MarketingCloudSdk), which is not served.
 * Written from the app's calls: isInitializing(), isReady(), getInstance(), requestSdk(listener),
 * getRegistrationManager() and getInAppMessageManager() (an InAppMessageManagerDelegate, set up
 * with an EventManager and initialised with no component disabled). The app never initialises
 * the SDK itself, so the first
 * requestSdk creates the instance and the listener is called at once, on the caller's thread.
 */
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.messages.iam.InAppMessageManager;
import com.salesforce.marketingcloud.messages.iam.InAppMessageManagerDelegate;
import com.salesforce.marketingcloud.registration.RegistrationManager;

public class MarketingCloudSdk {

    /** Called with the ready SDK instance. */
    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static MarketingCloudSdk instance;

    private final RegistrationManager registrationManager = new RegistrationManager();
    private InAppMessageManagerDelegate inAppMessageManager;

    private MarketingCloudSdk() {
    }

    /** Creation is immediate, so the SDK is never caught half-way through. */
    public static boolean isInitializing() {
        return false;
    }

    public static synchronized boolean isReady() {
        return instance != null;
    }

    /** @return the instance, or null when nothing has requested the SDK yet */
    public static synchronized MarketingCloudSdk getInstance() {
        return instance;
    }

    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            if (instance == null) {
                instance = new MarketingCloudSdk();
            }
            sdk = instance;
        }
        listener.ready(sdk);
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public synchronized InAppMessageManager getInAppMessageManager() {
        if (inAppMessageManager == null) {
            inAppMessageManager = new InAppMessageManagerDelegate(null, null, null, new EventManager(), null, null, null, null);
            inAppMessageManager.handleInitStatus(new InitializationStatus.Builder(), 0);
        }
        return inAppMessageManager;
    }
}
