/*
 * Base RecyclerView holder for dashboard chart cards: it looks up the DashboardChartView once at
 * construction and hands each bound card and detail listener to its populate method.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener

abstract class DashboardBarChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val chartView = itemView.findViewById<DashboardChartView>(R.id.dashboardChartView)

    fun set(card: BarChartModel, detailViewSelectedListener: DetailViewSelectedListener) {
        chartView.populate(card, detailViewSelectedListener)
    }
}
