/*
 * Holds a mutable title and description for one popup menu row. The constructor or the setters set
 * them, and the interface getters read them back. Values are stored as given, null included.
 */
package com.salesforce.marketingcloud.generic.ui;

/**
 * A title and description shown as one row of a popup menu.
 */
public class BasePopupMenuItem implements BasePopupMenuItemInterface {

    private String mTitle;
    private String mDescription;

    public BasePopupMenuItem(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void setDescription(String desc) {
        mDescription = desc;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }
}
