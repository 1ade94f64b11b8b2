/*
 * Wraps the push jobs listed under the JSON key items and can be parcelled on Android.
 */
package com.salesforce.marketingcloud.api.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PushMessageJobResponse(@Json(name = "items") val jobs: List<PushMessageJob>) : Parcelable
