/*
 * Medium dashboard card that shows an automation summary's completed and error counts under a
 * localized title read from the application context.
 */
package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.AutomationSummary;

public class TodayAutomationsCard extends BaseAutomationCard {

    private AutomationSummary mAutomationSummary;

    public TodayAutomationsCard(AutomationSummary automationSummary) {
        super();
        mAutomationSummary = automationSummary;
    }

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_automations_today_title);
    }

    /**
     * Concatenating with the empty string gives the decimal form, e.g. a completed count of 12
     * shows as "12"; the summary given to the constructor must be non-null by the time this runs.
     */
    @Override
    public String getStatisticsOne() {
        return "" + mAutomationSummary.getCompletedCount();
    }

    @Override
    public String getStatisticsTwo() {
        return "" + mAutomationSummary.getErrorCount();
    }
}
