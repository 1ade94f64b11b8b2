/*
 * Holds a push message and its send jobs as a parcelable model, and derives two statuses from it.
 * getSendStatus reduces the job list to one OMMStatus code. getDisplayableSendStatus turns that
 * code into a label, and isInteractionAllowed checks it against the inactionable list.
 * getDisplayableStatus labels the message's own status code separately. create builds the model
 * from an API message, turning null message text into an empty string and null jobs into an empty
 * list.
 */
package com.salesforce.marketingcloud.data.model

import android.os.Parcelable

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting

import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.api.data.PushMessage
import com.salesforce.marketingcloud.api.data.PushMessageApp
import com.salesforce.marketingcloud.api.data.PushMessageJob
import com.salesforce.marketingcloud.api.data.PushMessageStatistics
import com.salesforce.marketingcloud.api.data.PushMessageTemplate

import java.util.Date

import kotlinx.android.parcel.Parcelize

@Parcelize data class PushMessageModel(
    val id: String,
    val name: String,
    val app: PushMessageApp,
    val message: String,
    val status: Int,
    val template: PushMessageTemplate,
    val statistics: PushMessageStatistics,
    var jobs: List<PushMessageJob>,
    val lastUpdated: Date
) : Parcelable {

    fun isInteractionAllowed(): Boolean {
        val sendStatus = getSendStatus()
        return !getInactionableStatusList().contains(sendStatus)
    }

    @StringRes fun getDisplayableStatus(): Int {
        when (status) {
            0 ->
                return R.string.none
            1 ->
                return R.string.draft
            2 ->
                return R.string.active
            3 ->
                return R.string.inactive
            4 ->
                return R.string.deleted
        }
        return R.string.not_applicable
    }

    fun getSendStatus(): Int {

        // Non-outbound templates, message status 1 (labelled draft) and messages with no jobs all
        // yield NOT_APPLICABLE, which isInteractionAllowed treats as inactionable.
        if (template.name != PushMessageTemplate.NAME_OUTBOUND || status == 1 || jobs.isEmpty()) {
            return OMMStatus.NOT_APPLICABLE
        }

        // If any job is in a preparation stage, the whole message reports SENDING and the latest
        // job's own status is ignored.
        val hasRunningJob = jobs.any { OMMStatus.isRunningStatus(it.status) }

        if (hasRunningJob) {
            return OMMStatus.SENDING
        }

        // Status of the job with the latest scheduled date
        val latestJobStatus = jobs.sortedByDescending { it.scheduledDate }.first()

        // For example, an earlier job that is COMPLETE and a later job that is QUEUED give QUEUED,
        // which is labelled scheduled.
        return latestJobStatus.status
    }

    @StringRes fun getDisplayableSendStatus(): Int {
        val sendStatus = getSendStatus()
        return OMMStatus.getDisplayStatus(sendStatus)
    }

    companion object {
        fun create(message: PushMessage, jobs: List<PushMessageJob>?): PushMessageModel {
            return PushMessageModel(
                message.id,
                message.name,
                message.app,
                message.message ?: "",
                message.status,
                message.template,
                message.statistics,
                jobs ?: listOf(),
                message.lastUpdatedDate
            )
        }

        @VisibleForTesting
        fun getInactionableStatusList(): List<Int> =
            listOf(OMMStatus.NOT_APPLICABLE, OMMStatus.ERROR, OMMStatus.CANCELED, OMMStatus.DELETED, OMMStatus.COMPLETE, OMMStatus.POST_SEND_CALLOUT)
    }
}
