/*
 * Functional interface with one callback that takes no arguments and returns nothing.
 */
package com.salesforce.marketingcloud.core.interfaces;

@FunctionalInterface
public interface CompletionHandler {
    void OnComplete();
}
