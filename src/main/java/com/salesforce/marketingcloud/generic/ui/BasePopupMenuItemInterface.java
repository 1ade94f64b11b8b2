/*
 * Contract for a popup menu item with a title and description that can be set and read.
 */
package com.salesforce.marketingcloud.generic.ui;

public interface BasePopupMenuItemInterface {
    void setTitle(String title);
    void setDescription(String desc);
    String getTitle();
    String getDescription();
}
