/*
 * Kinds of favoritable objects, matched alongside object id and business unit.
 */
package com.salesforce.marketingcloud.core;

public enum FavoriteCategory {
    EMAIL
}
