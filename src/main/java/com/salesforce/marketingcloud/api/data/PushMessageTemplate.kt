/*
 * Wraps the template name of a push message and offers string constants for known name values. The
 * name is a free string: nothing here limits it to the constants, so any value read from JSON is
 * kept as it is.
 */
package com.salesforce.marketingcloud.api.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PushMessageTemplate(val name: String) : Parcelable {

    /**
     * The constants are compile-time strings, matched only by exact, case-sensitive text, so a
     * name of 'inbox' does not equal NAME_INBOX.
     */
    companion object {
        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_SILENT_PUSH = "Silent Push"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_RICH_PUSH = "Rich Push"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_INBOX = "Inbox"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_OUTBOUND = "Outbound"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_IN_APP = "In-App"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_PROXIMITY = "Proximity"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_LOCATION_EXIT = "Location Exit"

        /**
         * @see [PushMessageTemplate.name]
         */
        const val NAME_LOCATION_ENTRY = "Location Entry"
    }
}
