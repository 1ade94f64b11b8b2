/*
 * Completes logout by asking LogoutHandler to log the application out with a notification.
 */
package com.salesforce.marketingcloud.core.utilities

import com.salesforce.marketingcloud.authentication.LogoutHandler

class AndroidNavigation() : AndroidNavigationInterface {

    override fun completeLogout() {
        //call logoutHandler
        LogoutHandler.logoutApplicationWithNotification()
    }
}
