/*
 * Stand-in for the messaging SDK's initialisation status, which is not served.
 * The app's copy of the SDK code only hands its Builder to ManagerComponent.handleInitStatus,
 * so it has no members.
 */
package com.salesforce.marketingcloud;

public final class InitializationStatus {

    public static final class Builder {
    }
}
