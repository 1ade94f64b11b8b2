/*
 * Supplies the dashboard card that charts email performance per email as horizontal bars, from the
 * PerformanceByEmail given at construction. The spinner selection and listener go to
 * EmailBarChartModel. When the chart asks for data, the spinner position picks a metric type and a
 * label format, which build the bar list from the stored data.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import android.content.Context
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.chart.MCBarChartDataWrapper
import com.salesforce.marketingcloud.chart.MCBarChartDelegate
import com.salesforce.marketingcloud.chart.createPerformanceByEmailBarList
import com.salesforce.marketingcloud.home.dashboard.PerformanceByEmail
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes

class PerformanceByEmailBarChartModel(
    private val performanceByEmail: PerformanceByEmail,
    spinnerSelection: Int,
    onSpinnerItemClickListener: OnSpinnerItemClickListener
) : EmailBarChartModel(spinnerSelection, onSpinnerItemClickListener) {

    override val chartOrientation: MCBarChartDelegate.Orientation get() {
        return MCBarChartDelegate.Orientation.HORIZONTAL
    }

    /**
     * Both lookups take the same position, so the metric and its label format stay paired.
     */
    override fun getChartDataWrapper(context: Context, position: Int): MCBarChartDataWrapper {
        val type = HomeDataTypes.Email.getItemAtPosition(position)
        val labelFormat = getLabelFormatStringRes(position)
        return MCBarChartDataWrapper(
            createPerformanceByEmailBarList(
                context,
                performanceByEmail,
                type,
                labelFormat
            )
        )
    }

    override val titleRes: Int get() {
        return R.string.home_email_performance_by_email
    }
}
