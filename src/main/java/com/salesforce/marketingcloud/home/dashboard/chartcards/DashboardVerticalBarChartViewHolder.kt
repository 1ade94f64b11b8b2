/*
 * Vertical chart holder; adds nothing to DashboardBarChartViewHolder's binding.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import android.view.View

class DashboardVerticalBarChartViewHolder(itemView: View) :
    DashboardBarChartViewHolder(itemView)
