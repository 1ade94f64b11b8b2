/*
 * Data read by GenericCard.setCard; any string may be null to blank its field, and a color of 0
 * keeps the current color.
 */
package com.salesforce.marketingcloud.generic.ui;

public interface GenericCardModelInterface {
  String getGenericCardTitle();
  String getGenericCardDate();
  String getGenericCardItemTitle();
  String getGenericCardItemContent();
  String getGenericCardItemTwoTitle();
  String getGenericCardItemTwoContent();
  String getGenericCardTime();
  int getGenericCardTimeColor();

}
