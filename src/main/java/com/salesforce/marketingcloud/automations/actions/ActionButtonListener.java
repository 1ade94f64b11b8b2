/*
 * Callback that receives the action button model a user chose, for handling elsewhere.
 */
package com.salesforce.marketingcloud.automations.actions;

public interface ActionButtonListener {

    public void performAction(ActionButtonModelInterface model);
}
