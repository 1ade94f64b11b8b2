package com.salesforce.marketingcloud.permission.listener

/**
 * Used to inform the application of permission changes.
 */
interface PermissionChangedListener {
    /**
     * Called on every permission change, with no detail of which changed.
     */
    fun onPermissionsChanged()
}
