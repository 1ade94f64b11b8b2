/*
 * Defines integer codes for the stages of a send job and maps them two ways: whether a code counts
 * as running, and which string resource labels it. Several codes share one label. Any code outside
 * the listed cases, including NOT_APPLICABLE, falls back to the not-applicable string.
 */
package com.salesforce.marketingcloud.data.model

import androidx.annotation.StringRes

import com.salesforce.marketingcloud.R

object OMMStatus {
    const val NOT_APPLICABLE = -1
    const val NEW = 0
    const val QUEUED = 1
    const val COMPILING_SUBSCRIBERS = 2
    const val CREATING_TEAMPLATES = 3
    const val ALLOCATING_SEND_SLOTS = 4
    const val SENDING = 5
    const val COMPLETE = 6
    const val STOPPED = 7
    const val CANCELED = 8
    const val ERROR = 9
    const val DELETED = 10
    const val POST_SEND_CALLOUT = 11
    const val SEED_LIST_BUILDING = 12
    const val QUEUED_FOR_DELIVERY = 13

    /**
     * True only for the four preparation stages; SENDING itself is not among them and returns
     * false.
     */
    fun isRunningStatus(status: Int): Boolean {
        return when (status) {
            COMPILING_SUBSCRIBERS,
            SEED_LIST_BUILDING,
            CREATING_TEAMPLATES,
            ALLOCATING_SEND_SLOTS ->
                return true
            else ->
                return false
        }
    }

    @StringRes fun getDisplayStatus(status: Int): Int {
        when (status) {
            NEW,
            QUEUED,
            QUEUED_FOR_DELIVERY ->
                return R.string.scheduled
            // These are the same four codes isRunningStatus treats as running, all labelled
            // pending.
            COMPILING_SUBSCRIBERS,
            SEED_LIST_BUILDING,
            CREATING_TEAMPLATES,
            ALLOCATING_SEND_SLOTS ->
                return R.string.pending
            SENDING ->
                return R.string.sending
            COMPLETE,
            POST_SEND_CALLOUT ->
                return R.string.completed
            STOPPED ->
                return R.string.paused
            CANCELED,
            DELETED ->
                return R.string.canceled
            ERROR ->
                return R.string.failed
            else ->
                return R.string.not_applicable
        }
    }
}
