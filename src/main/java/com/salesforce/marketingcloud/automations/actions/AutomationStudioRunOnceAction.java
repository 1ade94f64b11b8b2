/*
 * Describes the button that runs an automation once after a confirmation prompt. Its getters
 * return localized strings, an icon id, an analytics key and the action name, which is start. The
 * permission check and default text color are inherited, and nothing here contacts a server or
 * changes state.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioRunOnceAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        // Strings are resolved through the application context each time they are asked for.
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_run_once);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_run_once_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_run_once_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_run_once_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_RUN_ONCE;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_automation_action_run_once;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        // The run-once button maps to the plain start action name and not to a name built from run
        // once.
        return "start";
    }


}
