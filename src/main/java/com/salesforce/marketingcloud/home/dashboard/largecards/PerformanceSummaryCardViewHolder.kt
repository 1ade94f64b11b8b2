/*
 * Holds a card view in a RecyclerView list and binds a performance summary model to the
 * PerformanceSummaryView inside that card.
 */
package com.salesforce.marketingcloud.home.dashboard.largecards

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener
import com.salesforce.marketingcloud.push.PushRowListener

class PerformanceSummaryCardViewHolder(view: CardView) : RecyclerView.ViewHolder(view) {

    fun set(card: PerformanceSummaryCardModelInterface, detailViewListener: DetailViewSelectedListener, pushRowListener: PushRowListener) {
        // The view is looked up by id on every bind, so the card layout must contain
        // R.id.performanceSummaryCard.
        itemView.findViewById<PerformanceSummaryView>(R.id.performanceSummaryCard).set(card, detailViewListener, pushRowListener)
    }
}
