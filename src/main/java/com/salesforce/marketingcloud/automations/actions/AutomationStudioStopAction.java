/*
 * Describes the button that stops an automation, asking for confirmation before acting. Its
 * getters return localized strings, the stop icon, an analytics key and the action name stop. It
 * keeps the parent's permission check, and it is the one shown subclass that changes the text
 * color.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class AutomationStudioStopAction extends AbstractAutomationStudioButton {

    @Override
    public String getTitle() {
        // Strings are looked up from the application context's resources on every call.
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_stop);
    }

    @Override
    public String getPromptText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_stop_prompt_text);
    }

    @Override
    public String getErrorText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_stop_error_text);
    }

    @Override
    public String getCompletedMessage() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_action_stop_complete_text);
    }

    @Override
    public UsageAnalytics.UsageKey getUsageKey() {
        return UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_STOP;
    }

    @Override
    public int getButtonTextColor() {
        // Overrides the parent's text_button_default with the negative text color, which sets this
        // action apart from the others visually.
        return R.color.text_color_negative;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_automation_action_stop;
    }

    @Override
    public boolean hasPrompt() {
        return true;
    }

    @Override
    public String performAction() {
        return "stop";
    }
}
