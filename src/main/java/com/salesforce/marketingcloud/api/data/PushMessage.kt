package com.salesforce.marketingcloud.api.data

import com.salesforce.marketingcloud.core.utilities.McDateConverter
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * One entry of the push message list. lastUpdated keeps the raw string from the JSON.
 */
@JsonClass(generateAdapter = true)
data class PushMessage(
    val id: String,
    val name: String,
    val message: String?,
    val app: PushMessageApp,
    val status: Int,
    val template: PushMessageTemplate,
    val statistics: PushMessageStatistics,
    val lastUpdated: String
) {
    /**
     * lastUpdated parsed on every read, like [PushMessageJob.scheduledDate].
     */
    val lastUpdatedDate: Date
        get() = McDateConverter.getDateFromString(lastUpdated, McDateConverter.McDateFormat.DATE_FORMAT_PUSH_LAST_UPDATED)
}
