/*
 * Contract for dashboard title cards: title text, optional button label, identifying tag.
 */
package com.salesforce.marketingcloud.home.dashboard.titlecard;

public interface TitleCardInterface {

  public String getTitle();

  /**
   * Returning null tells the view holder to hide the button.
   */
  public String getButton();

  public String getTag();
}
