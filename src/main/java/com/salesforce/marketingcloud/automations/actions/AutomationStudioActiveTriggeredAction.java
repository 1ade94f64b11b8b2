/*
 * Describes the button that activates a triggered automation. Every getter only returns a string,
 * resource id or flag, and the request itself is left to the caller of performAction. The
 * permission check and default text color come from the parent class. hasPrompt returns true, so
 * the prompt and error texts are meant for a confirmation step.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioActiveTriggeredAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        // Each text getter looks up its string in the application context's resources on every
        // call, and nothing is cached per instance.
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_activate_trigger);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_activate_trigger_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_activate_trigger_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_activate_trigger_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_ACTIVE_TRIGGERED;
    }

    @Override
    public int getImage() {
        // Shares the play icon with the schedule action, so only the title tells these two buttons
        // apart.
        return R.drawable.ic_automation_action_play;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        return "activateTriggered";
    }
}
