/*
 * Stand-in for the SDK's message display style (MessageStyle), which is not served.
 * The app's copy of the SDK code only hands it on (InAppMessageManagerDelegate, the in-app
 * message controller and wrapper), so it has no members.
 */
package com.salesforce.marketingcloud.display;

public interface MessageStyle {
}
