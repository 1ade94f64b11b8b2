/*
 * Describes the button that sets a triggered automation inactive, with texts keyed as a pause.
 * Every getter only returns a resource, flag or name, and sending any request is left to the code
 * that reads performAction. It requires a confirmation prompt and inherits the permission check
 * and default text color from its parent.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioInactiveTriggeredAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_inactivate_trigger_pause);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_inactivate_trigger_pause_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_inactivate_trigger_pause_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_inactivate_trigger_pause_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        // This analytics key is separate from the one for activating, so the two directions are
        // counted apart.
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_INACTIVE_TRIGGERED;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_automation_action_pause;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        // The returned name differs from the pause wording in the string keys above. Changing it
        // changes what the caller receives as the action to run.
        return "inactivateTriggered";
    }
}
