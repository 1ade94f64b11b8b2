/*
 * Holds the parts shared by the Automation Studio action buttons: the permission check, the text
 * shown when permission is missing, and the default text color. Subclasses supply the rest.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.permission.PermissionManager;

public abstract class AbstractAutomationStudioButton implements ActionButtonModelInterface {


    @Override
    public boolean hasPermission() {
        // Delegates to the PermissionManager singleton on each call, so the answer follows its
        // current state.
        return PermissionManager.INSTANCE.hasPermissionToUpdateAutomationStudio();
    }

    @Override
    public String getPermissionText() {
        return MarketingCloudApplication.getContext().getResources().getString(R.string.request_error_no_forbidden);
    }

    @Override
    public int getButtonTextColor() {
        return R.color.text_button_default;
    }
}
