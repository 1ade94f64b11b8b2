package com.salesforce.marketingcloud.data.http

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request

/**
 * A Base Interceptor class which updates the request url with the targetUrl and
 * request auth header
 */
abstract class BaseServiceInterceptor : Interceptor {
    abstract fun getAuthorizationKeyValue(accessToken: String): Pair<String, String>

    /**
     * Transform the request url to target
     */
    fun transformUrl(httpUrl: HttpUrl, oldRequest: Request): HttpUrl {
        // Only scheme, port and host change. The original request's path, query and fragment are
        // kept.
        return with(oldRequest.url.newBuilder()) {
            scheme(httpUrl.scheme)
            port(httpUrl.port)
            host(httpUrl.host)
            build()
        }
    }

    /**
     * Replace request url and added authorization token
     */
    fun createNewRequest(
        chain: Interceptor.Chain,
        url: HttpUrl,
        accessToken: String,
        additionalHeaders: List<Pair<String, String>>? = null,
    ): Request {
        val authKeyValue =
            getAuthorizationKeyValue(accessToken)
        // header() replaces any existing value of the same name, so this overrides an
        // Authorization header set by the caller.
        val requestBuilder =
            chain.request().newBuilder()
                .url(url)
                .header(authKeyValue.first, authKeyValue.second)
        // These are applied after the auth header, so an additional header with the same name
        // would replace it.
        additionalHeaders?.let {
            for (header in it) {
                requestBuilder.header(header.first, header.second)
            }
        }
        return requestBuilder.build()
    }
}
