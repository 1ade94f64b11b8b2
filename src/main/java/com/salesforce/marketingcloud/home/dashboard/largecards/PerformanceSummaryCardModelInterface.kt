/*
 * Supplies a performance summary card's header icon, two header texts and optional push message
 * list.
 */
package com.salesforce.marketingcloud.home.dashboard.largecards

import com.salesforce.marketingcloud.data.model.PushMessageModel

interface PerformanceSummaryCardModelInterface {
    val iconRes: Int
    val topText: String
    val bottomText: String
    val pushMessages: List<PushMessageModel>?
}
