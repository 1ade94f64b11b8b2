package com.salesforce.marketingcloud.authentication

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers an HTTP 401 from the REST API: renews the expired session with its refresh token and
 * repeats the request once with the new access token. When it returns null, OkHttp hands the 401
 * to the caller, whose 401 handling logs out.
 */
object SessionAuthenticator : Authenticator {

    private const val BEARER = "Bearer "

    override fun authenticate(route: Route?, response: Response): Request? {
        val refused = response.request.header("Authorization")
        if (response.priorResponse != null || refused == null || !refused.startsWith(BEARER)) {
            return null
        }
        val accessToken = AuthenticationManager.renewSession(refused.removePrefix(BEARER)) ?: return null
        return response.request.newBuilder().header("Authorization", BEARER + accessToken).build()
    }
}
