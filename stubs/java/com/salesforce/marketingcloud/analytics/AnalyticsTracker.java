/*
 * Stand-in for the SDK's analytics tracker (AnalyticsTracker), which is not served.
 * The app's copy of the SDK code only hands it on (InAppMessageManagerDelegate, the in-app
 * message controller and wrapper), so it has no members.
 */
package com.salesforce.marketingcloud.analytics;

public interface AnalyticsTracker {
}
