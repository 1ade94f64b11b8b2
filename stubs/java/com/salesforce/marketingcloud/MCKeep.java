/*
 * Stand-in for the messaging SDK's keep marker annotation (MCKeep), which is not served.
 * Written from the app's uses: it marks classes, interfaces and methods, and has no members.
 */
package com.salesforce.marketingcloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MCKeep {
}
