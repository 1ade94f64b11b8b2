/*
 * Describes the button that schedules an automation, asking for confirmation first. It returns
 * localized texts, an icon, an analytics key and the action name schedule, and it inherits the
 * permission check and default color from the parent. Acting on the returned name is left to
 * whoever handles the button.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioScheduleAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        // Every text getter reads from the application context's resources on each call.
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_schedule);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_schedule_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_schedule_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_schedule_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_SCHEDULE;
    }

    @Override
    public int getImage() {
        // Uses the same play icon as the activate-triggered button, so the two differ only in text
        // and action name.
        return R.drawable.ic_automation_action_play;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        return "schedule";
    }
}
