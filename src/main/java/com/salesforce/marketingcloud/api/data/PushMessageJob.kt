/*
 * Holds one scheduled push job as read from JSON: the raw schedule text plus a status code,
 * parcelable for Android.
 */
package com.salesforce.marketingcloud.api.data

import android.os.Parcelable
import com.salesforce.marketingcloud.core.utilities.McDateConverter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PushMessageJob(@Json(name = "scheduledDate") val scheduledDateString: String, val status: Int) : Parcelable {
  /**
   * Has no backing field, so the string is parsed with the push-schedule format on every access.
   */
  val scheduledDate: Date
    get() = McDateConverter.getDateFromString(scheduledDateString, McDateConverter.McDateFormat.DATE_FORMAT_PUSH_SCHEDULE)
}
