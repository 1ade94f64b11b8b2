/*
 * Exposes the current full access token, or null if there is none.
 */
package com.salesforce.marketingcloud.authentication

import com.salesforce.marketingcloud.login.`object`.Authentication

interface AuthenticationManagerInterface {
    val fullAccessToken: Authentication?
}
