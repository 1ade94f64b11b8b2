/*
 * Serializes to a JSON object holding a single action string.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessageJobUpdateBody(
  val action: String
)
