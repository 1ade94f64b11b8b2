/*
 * Fixed UI delays. KEYBOARD_TRANSITION_DELAY is passed to postDelayed, so it means 250
 * milliseconds.
 */
package com.salesforce.marketingcloud.core.utilities;

public class TransitionConstants
{
    public static final int NAVIGATION_DRAWER_LAUNCH_DELAY = 250;
    public static final int KEYBOARD_TRANSITION_DELAY = 250;
    public static final int SCREEN_TRANSITION_DELAY = 50;
}
