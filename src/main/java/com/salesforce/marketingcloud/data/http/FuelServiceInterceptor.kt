package com.salesforce.marketingcloud.data.http

import androidx.annotation.VisibleForTesting

import com.salesforce.marketingcloud.authentication.AuthenticationManagerInterface
import com.salesforce.marketingcloud.login.`object`.Authentication

import java.net.HttpURLConnection

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * An [Interceptor] that
 * queries for the access token and rest base url from the [AuthenticationManagerInterface]
 * if token or fuel url is null, we return a 401 Unauthorized
 *
 * otherwise it replaces the auth header token and base url of the request with those values.
 */
class FuelServiceInterceptor(
    private val authenticationManager: AuthenticationManagerInterface,
    private val fallbackUrl: String,
) : BaseServiceInterceptor() {

    companion object {
        const val HEADER_KEY_AUTHORIZATION = "Authorization"
        /**
         * Prefixed to the token, so token abc becomes the header value "Bearer abc".
         */
        private const val TOKEN_PREAMBLE = "Bearer "

        const val UNAUTHORIZED_ERROR_MESSAGE = "Unable to get fuel url and access token"

        /**
         * Builds the Fuel Authorization header value
         */
        fun buildAuthorizationHeaderValue(accessToken: String) =
            "$TOKEN_PREAMBLE$accessToken"
    }

    /**
     * With no token or no parsable base URL, a synthetic 401 is returned without touching the
     * network. Callers then see the same status as a server-rejected token.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val fullAccessToken =
            authenticationManager.fullAccessToken
        val url = getFuelUrl(fullAccessToken)
        // A restBaseUrl or fallbackUrl that does not parse as an HTTP(S) URL yields null and is
        // treated like a missing token.
        val parsedUrl = url.toHttpUrlOrNull()
        val accessToken = fullAccessToken?.accessToken
        val request = chain.request()
        if (parsedUrl == null || accessToken == null) {
            // Response.Builder.build requires request, protocol, code and message, and throws if
            // any is missing.
            return Response.Builder().protocol(Protocol.HTTP_2)
                .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                .message(UNAUTHORIZED_ERROR_MESSAGE)
                .body(UNAUTHORIZED_ERROR_MESSAGE.toResponseBody("text/plain".toMediaTypeOrNull()))
                .request(chain.request())
                .build()
        }
        // Each forwarded request asks the server to close the connection rather than keep it for
        // reuse.
        return chain.proceed(createNewRequest(
            chain,
            transformUrl(parsedUrl, request),
            accessToken,
            listOf(Pair("Connection", "close")),
        ))
    }

    /**
     * Get the rest base url from the [authentication], or the fallback url
     */
    @VisibleForTesting
    fun getFuelUrl(
        authentication: Authentication?,
    ): String {
        // Missing authentication, or authentication without restBaseUrl, falls back to the
        // configured URL.
        return authentication?.restBaseUrl ?: fallbackUrl
    }

    /**
     * Returns the authorization header name and value for the access token
     */
    override fun getAuthorizationKeyValue(accessToken: String): Pair<String, String> {
        return Pair(HEADER_KEY_AUTHORIZATION, buildAuthorizationHeaderValue(accessToken))
    }
}
