/*
 * Names the two list row kinds, item and loading, with codes 0 and 1 for view-type use.
 */
package com.salesforce.marketingcloud.generic.ui;

public enum ListItemViewType {
  ITEM_VIEW_TYPE_ITEM(0),
  ITEM_VIEW_TYPE_LOADING(1);

  private int mValue;

  ListItemViewType(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }

  /**
   * A literal, so adding a constant requires changing it too.
   */
  public static int getSize() {
    return 2;
  }
}
