/*
 * Converts a business-rule access response into a model holding one journey builder access flag.
 */
package com.salesforce.marketingcloud.data.model

import com.salesforce.marketingcloud.OpenForTesting
import com.salesforce.marketingcloud.api.data.BusinessRuleAccessResponse

@OpenForTesting data class BusinessRuleAccessModel(
    val hasJourneyBuilderAccess: Boolean = false
) {
    companion object {
        fun create(
            businessRuleAccessResponse: BusinessRuleAccessResponse
        ): BusinessRuleAccessModel {
            // Only a value of exactly 1 grants access; a null interactionStudio or any other value
            // yields false.
            val hasAccess = businessRuleAccessResponse.interactionStudio?.data == 1
            return BusinessRuleAccessModel(hasAccess)
        }
    }
}
