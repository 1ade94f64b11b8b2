/*
 * Gives the home dashboard's automation summary title card a localized title and no button, so the
 * view holder hides its button.
 */
package com.salesforce.marketingcloud.home.dashboard.titlecard;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

public class AutomationsTitleCardCard implements TitleCardInterface {

  public String getTitle() {
    return MarketingCloudApplication.getContext().getString(R.string.home_automation_summary);
  }

  public String getButton() {
    return null;
  }

  public String getTag() {
    return this.getClass().getSimpleName();
  }
}
