/*
 * Medium dashboard card that shows an automation summary's completed and error counts under its
 * own localized title read from the application context.
 */
package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.AutomationSummary;

public class YesterdaysAutomationsCard extends BaseAutomationCard {

    private AutomationSummary mAutomationSummary;

    public YesterdaysAutomationsCard(AutomationSummary automationSummary) {
        super();
        mAutomationSummary = automationSummary;
    }

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_automations_yesterday_title);
    }

    @Override
    public String getStatisticsOne() {
        // Concatenating with the empty string gives the decimal form, e.g. an error count of 3
        // shows as "3"; the summary given to the constructor must be non-null here.
        return "" + mAutomationSummary.getCompletedCount();
    }

    @Override
    public String getStatisticsTwo() {
        return "" + mAutomationSummary.getErrorCount();
    }
}
