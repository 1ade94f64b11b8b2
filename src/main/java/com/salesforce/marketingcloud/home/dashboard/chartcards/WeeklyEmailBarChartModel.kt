/*
 * Supplies the dashboard card that charts weekly email performance as vertical bars, from the
 * WeeklyEmailPerformance given at construction. The spinner position picks a metric type and a
 * label format, which build the bar list from the stored weekly data, and the result is wrapped
 * for the chart.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import android.content.Context
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.chart.MCBarChartDataWrapper
import com.salesforce.marketingcloud.chart.MCBarChartDelegate
import com.salesforce.marketingcloud.chart.createWeeklyPerformanceBarList
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes

class WeeklyEmailBarChartModel(
    private val mWeeklyEmailPerformance: WeeklyEmailPerformance,
    spinnerSelection: Int,
    onSpinnerItemClickListener: OnSpinnerItemClickListener
) : EmailBarChartModel(spinnerSelection, onSpinnerItemClickListener) {

    override val chartOrientation: MCBarChartDelegate.Orientation get() {
        return MCBarChartDelegate.Orientation.VERTICAL
    }

    /**
     * The list is rebuilt on each call, so a new spinner position gives a new bar list from the
     * same data.
     */
    override fun getChartDataWrapper(context: Context, position: Int): MCBarChartDataWrapper {
        val type = HomeDataTypes.Email.getItemAtPosition(position)
        val labelFormat = getLabelFormatStringRes(position)
        return MCBarChartDataWrapper(
            createWeeklyPerformanceBarList(
                context,
                mWeeklyEmailPerformance,
                type,
                labelFormat
            )
        )
    }

    override val titleRes: Int get() {
        return R.string.home_email_performance_by_week
    }

}
