package com.salesforce.marketingcloud.api.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

/**
 * The app a push message belongs to; only its name is read.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class PushMessageApp(val name: String) : Parcelable
