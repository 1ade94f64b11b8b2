/*
 * Describes the button that pauses a scheduled automation. It supplies localized texts for the
 * title, confirmation prompt, error and completion, plus an icon, an analytics key and the action
 * name pauseSchedule. The permission check and default text color come from the parent class, and
 * nothing here sends a request.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioPauseScheduledAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_pause_scheduled);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_pause_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_pause_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_pause_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_PAUSE;
    }

    @Override
    public int getImage() {
        // Uses the email pause drawable, unlike the ic_automation icons that the other action
        // buttons return.
        return R.drawable.email_pause_icon;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        // The caller receives only this name and decides which request it stands for.
        return "pauseSchedule";
    }


}
