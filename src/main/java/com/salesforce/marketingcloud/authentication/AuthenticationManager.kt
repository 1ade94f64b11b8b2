package com.salesforce.marketingcloud.authentication

import com.salesforce.marketingcloud.core.storage.EncryptedStorage
import com.salesforce.marketingcloud.login.`object`.Authentication
import com.salesforce.marketingcloud.login.api.AuthenticationService
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics

import java.io.IOException
import java.io.Serializable
import java.util.Date

/**
 * Holds the signed-in session: the [Authentication] from the token exchange and the tenant id from
 * the login redirect. Both are kept in the Session area of [EncryptedStorage], so a session
 * survives a restart until it expires or is cleared.
 */
object AuthenticationManager : AuthenticationManagerInterface {

    private const val AUTHENTICATION_STORAGE = "EncryptedStorage.AuthenticationObjectFile"
    private const val TENANT_ID_STORAGE = "EncryptedStorage.TenantIdObjectFile"

    private var session: Authentication? = null
    private var storedTenantId: String? = null
    private val renewalLock = Any()

    /**
     * The stored Authentication, read from storage on first use; null when nobody is signed in.
     */
    override val fullAccessToken: Authentication?
        @Synchronized get() {
            if (session == null) {
                session = load(AUTHENTICATION_STORAGE) as Authentication?
            }
            return session
        }

    var tenantId: String?
        @Synchronized get() {
            if (storedTenantId == null) {
                storedTenantId = load(TENANT_ID_STORAGE) as String?
            }
            return storedTenantId
        }
        @Synchronized set(value) {
            storedTenantId = value
            save(TENANT_ID_STORAGE, value)
        }

    /**
     * The REST base URL the token response named (rest_instance_url), or null without a session.
     */
    val restBaseUrl: String?
        get() = fullAccessToken?.restBaseUrl

    /**
     * True while a stored session exists and its expires_in time has not passed.
     */
    fun isAlreadyAuthenticated(): Boolean {
        val authentication = fullAccessToken ?: return false
        return !authentication.isAuthenticationExpired()
    }

    /**
     * Stores a new session. Its valid-until time is counted from now using its expires_in.
     */
    @Synchronized
    fun setAuthentication(authentication: Authentication) {
        authentication.setAuthenticationValidUntil()
        session = authentication
        save(AUTHENTICATION_STORAGE, authentication)
    }

    @Synchronized
    fun setRefreshTokenCreationDate(date: Date) {
        val authentication = fullAccessToken ?: return
        authentication.refreshTokenCreationDate = date
        save(AUTHENTICATION_STORAGE, authentication)
    }

    /**
     * Renews the session with its refresh token after a call was refused with [refusedAccessToken]
     * and returns the access token to repeat the call with; null without a session or when the
     * token service refuses. The token call runs on the caller's (network) thread.
     */
    fun renewSession(refusedAccessToken: String?): String? {
        synchronized(renewalLock) {
            val authentication = fullAccessToken ?: return null
            if (authentication.accessToken != refusedAccessToken) {
                // Another call renewed the session meanwhile.
                return authentication.accessToken
            }
            val renewed = try {
                authentication.refreshToken?.let { AuthenticationService.renewAuthenticationSession(it, tenantId).execute().body() }
            } catch (e: IOException) {
                null
            }
            if (renewed == null) {
                UsageAnalytics.log(UsageAnalytics.UsageKey.DEVICE_AUTHENTICATION_TOKEN_REFRESH_FAILURE, null)
                return null
            }
            setAuthentication(renewed)
            return renewed.accessToken
        }
    }

    /**
     * Forgets the session and the tenant id, in memory and in storage.
     */
    @Synchronized
    fun clear() {
        session = null
        storedTenantId = null
        EncryptedStorage.deleteSelectedObjectsInSession(listOf(AUTHENTICATION_STORAGE, TENANT_ID_STORAGE))
    }

    private fun save(fileName: String, value: Serializable?) {
        try {
            EncryptedStorage.saveObject(fileName, value, EncryptedStorage.StorageArea.Session)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun load(fileName: String): Serializable? {
        return try {
            EncryptedStorage.loadObject(fileName, EncryptedStorage.StorageArea.Session)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
