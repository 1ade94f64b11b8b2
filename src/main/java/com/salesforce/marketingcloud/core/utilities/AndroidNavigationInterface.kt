package com.salesforce.marketingcloud.core.utilities

import retrofit2.HttpException

interface AndroidNavigationInterface {
    /**
     * Configures how to handle user logout
     */
    fun completeLogout()

    /**
     *  Checks if the error is a 401 error
     */
    fun is401(t: Throwable): Boolean {
        // Only an HTTP error response with status 401 counts. Network and other exceptions never
        // trigger logout.
        return t is HttpException && t.code() == 401
    }

    /**
     *  On a 401 error, call the completeLogout handler
     */
    fun logoutOn401(t: Throwable) {
        if (is401(t)) {
            completeLogout()
        }
    }

}
