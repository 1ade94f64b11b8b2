/*
 * Holds the shared action string for the add/remove-favorite broadcast.
 */
package com.salesforce.marketingcloud.email.detail;

public class EmailConstants {
    public static final String ADD_REMOVE_FAVORITE_BROADCAST = "addRemoveFavorite";
}
