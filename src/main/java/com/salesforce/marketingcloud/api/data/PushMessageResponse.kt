/*
 * Holds the push messages read from the JSON array under the key 'entry'.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessageResponse(@Json(name = "entry") val messages: List<PushMessage>)
