/*
 * Callback that BarChartModel invokes whenever its spinnerSelection is assigned.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

interface OnSpinnerItemClickListener {
    fun onItemClicked(position: Int)
}
