/*
 * Describes the button that skips an automation's next run after a confirmation prompt. Its
 * getters return localized strings, the skip icon, an analytics key and the action name skip. It
 * inherits the permission check and default text color and performs no request itself.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioSkipNextRunAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_skip);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_skip_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_skip_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_skip_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        // The analytics key names the next run, which the action name skip does not.
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_SKIP_NEXT;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_automation_action_skip;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        // Only a name is returned, and the receiver of the model turns it into an actual request.
        return "skip";
    }

}
