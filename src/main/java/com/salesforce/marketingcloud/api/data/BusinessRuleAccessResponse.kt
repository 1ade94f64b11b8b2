package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonClass

/**
 * The business rules the user has access to. Only interactionStudio is read; its data of 1 means
 * access.
 */
@JsonClass(generateAdapter = true)
data class BusinessRuleAccessResponse(val interactionStudio: BusinessRuleAccess?) {

    @JsonClass(generateAdapter = true)
    data class BusinessRuleAccess(val data: Int?)
}
