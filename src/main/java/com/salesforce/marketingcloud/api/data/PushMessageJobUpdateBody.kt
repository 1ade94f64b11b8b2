package com.salesforce.marketingcloud.api.data

/**
 * Carries only the action string; its accepted values are not checked here.
 */
data class PushMessageJobUpdateBody(
  val action: String
)
