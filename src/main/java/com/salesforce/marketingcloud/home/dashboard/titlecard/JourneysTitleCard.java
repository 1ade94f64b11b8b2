/*
 * Supplies the home dashboard's journeys title card with a localized title and a show-detail
 * button label.
 */
package com.salesforce.marketingcloud.home.dashboard.titlecard;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

public class JourneysTitleCard implements TitleCardInterface {

  public JourneysTitleCard() {
  }

  public String getTitle() {
    return MarketingCloudApplication.getContext().getString(R.string.title_activity_journeys);
  }

  public String getButton() {
    return MarketingCloudApplication.getContext().getString(R.string.home_show_detail_view);
  }

  /**
   * The tag is the simple class name, so listeners that compare tags depend on this class keeping
   * its name.
   */
  public String getTag() {
    return this.getClass().getSimpleName();
  }
}
