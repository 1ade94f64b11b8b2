/*
 * Stand-in for the messaging SDK's component interface, which is not served.
 * Written from what InAppMessageManagerDelegate overrides: the SDK names each component, tells it
 * the initialisation and state-change bits, and resets it.
 */
package com.salesforce.marketingcloud;

import androidx.annotation.NonNull;

public interface ManagerComponent {

    @NonNull String getName();

    void handleInitStatus(@NonNull InitializationStatus.Builder initializationStatus, int initBits);

    void handleStateChange(int changeBits);

    void reset(boolean fullWipe);
}
