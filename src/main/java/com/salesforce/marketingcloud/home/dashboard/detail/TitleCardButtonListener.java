/*
 * Callback for a title card button, given its type as text.
 */
package com.salesforce.marketingcloud.home.dashboard.detail;

public interface TitleCardButtonListener {
  void selectedTitleCardButton(String type);
}
