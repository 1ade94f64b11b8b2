/*
 * Callback for a tap on a push message row, with that row's model.
 */
package com.salesforce.marketingcloud.push

import com.salesforce.marketingcloud.data.model.PushMessageModel

interface PushRowListener {
    fun onPushMessageClick(pushMessageModel: PushMessageModel)
}
