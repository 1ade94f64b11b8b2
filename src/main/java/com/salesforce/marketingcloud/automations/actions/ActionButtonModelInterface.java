/*
 * Describes one action button through its localized texts, icon and color resource ids, permission
 * state, analytics key and action name.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public interface ActionButtonModelInterface {

    public String getTitle();

    public String getPromptText();

    public String getErrorText();

    public String getCompletedMessage();

    /**
     * Returns an action name string; it runs nothing itself.
     */
    public String performAction();

    public UsageAnalytics.UsageKey getUsageKey();

    public boolean hasPrompt();

    public int getImage();

    public boolean hasPermission();

    public String getPermissionText();

    public int getButtonTextColor();
}
