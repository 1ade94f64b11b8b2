/*
 * A tenant ID passes only if it is non-null, non-empty and made solely of ASCII letters, digits or
 * hyphens.
 */
@file:JvmName("LoginHelper")

package com.salesforce.marketingcloud.core.utilities

fun isValidTenantId(tenantId: String?): Boolean {
    if (tenantId == null) {
        return false
    }
    return tenantId.matches(Regex("^[a-zA-Z0-9-]+$"))
}
