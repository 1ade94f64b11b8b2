/*
 * Holds one page of an email-list response, with every field optional and Serializable.
 */
package com.salesforce.marketingcloud.email.api.emaillist

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailList(
    val page: Int? = null,
    val pageSize: Int? = null,
    val count: Int? = null,
    @SerializedName("items") val emails: List<EmailListItem>? = null
) : Serializable
