/*
 * Callback through which the detail UI reports the chosen email action as an ActionType.
 */
package com.salesforce.marketingcloud.email.detail;

import com.salesforce.marketingcloud.email.api.EmailDetail.ActionType;

interface EmailActionListener {
    void performAction(ActionType actionId);
}
