/*
 * Supplies the push performance card's header from fixed resources and passes the message list
 * through, where null marks a failed load.
 */
package com.salesforce.marketingcloud.home.dashboard.largecards

import android.content.Context
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.model.PushMessageModel

class PushPerformanceSummaryCard(context: Context, override val pushMessages: List<PushMessageModel>?) :
    PerformanceSummaryCardModelInterface {

    override val iconRes: Int = R.drawable.ic_mobilepush
    /**
     * Both strings are read once, at construction, from the given context.
     */
    override val topText: String = context.getString(R.string.push_performance)
    override val bottomText: String = context.getString(R.string.active_sends)
}
