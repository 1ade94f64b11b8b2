/*
 * Callback contract that reports a selected popup menu position and its checked state.
 */
package com.salesforce.marketingcloud.generic.ui;

public interface BasePopupMenuSelectionInterface {
    void onItemSelected(int position, boolean isChecked);
}
