/*
 * Declares a pair of callbacks that raise and lower a resource count.
 */
package com.salesforce.marketingcloud.core.testing;

public interface CountingIdlingResourceListener {
    void incrementResource();
    void decrementResource();
}
