/*
 * Carries two counts, outbound and opened, as JSON-mappable and Parcelable data.
 */
package com.salesforce.marketingcloud.api.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PushMessageStatistics(val outbound: Long, val opened: Long) :
    Parcelable
