/*
 * Supplies the home dashboard's favorites title card with a localized title and a manage-favorites
 * button label.
 */
package com.salesforce.marketingcloud.home.dashboard.titlecard;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

public class FavoritesTitleCard implements TitleCardInterface {

  public String getTitle() {
    return MarketingCloudApplication.getContext().getString(R.string.home_favorites_title);
  }

  public String getButton() {
    return MarketingCloudApplication.getContext().getString(R.string.manage_favorite_button);
  }

  /**
   * The simple class name is what the view holder passes to its button listener, so renaming this
   * class changes the value listeners receive.
   */
  public String getTag() {
    return this.getClass().getSimpleName();
  }
}
