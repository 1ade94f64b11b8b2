/*
 * Supplies the subtitle strings and tap behavior shared by automation cards on the dashboard,
 * leaving the title and statistics to concrete subclasses. Both subtitles are read from string
 * resources through the application context, and selecting the card logs a usage event before
 * opening the automation screen.
 */
package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.AutomationStudioActivity;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

/**
 * Base class to generate the container data for automation cards
 */
abstract class BaseAutomationCard implements MediumDashboardCardModelInterface {

    @Override
    public String getSubtitleOne() {
        return MarketingCloudApplication.getContext().getString(R.string.home_automation_card_sucess);
    }

    @Override
    public String getSubtitleTwo() {
        return MarketingCloudApplication.getContext().getString(R.string.home_automation_card_failure);
    }

    @Override
    public void onSelected(@NonNull Context context) {
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_SHOW_AUTOMATION_SUMMARY_SELECTED, null);
        Intent intent = new Intent(context, AutomationStudioActivity.class);
        intent.putExtra(context.getString(R.string.home_jump_list_at_index), 2);
        // SINGLE_TOP reuses the automation activity when it is already on top of the task instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
