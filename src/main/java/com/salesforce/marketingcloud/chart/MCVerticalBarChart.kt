/*
 * A bar chart view that meets MCBarChartInterface by passing chart population and bar highlighting
 * to an MCBarChartDelegate built from the view's context and the view itself.
 */
package com.salesforce.marketingcloud.chart

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.VisibleForTesting

import com.github.mikephil.charting.charts.BarChart

class MCVerticalBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(context,
    attrs,
    defStyle),
    MCBarChartInterface {

    /**
     * Because this is a var, a replacement delegate receives every later call.
     */
    @VisibleForTesting
    var delegate: MCBarChartDelegate = MCBarChartDelegate(context, this)

    override fun populateChart(barChartDataWrapper: MCBarChartDataWrapper) {
        delegate.populateChart(barChartDataWrapper)
    }

    override fun highlightBar(x: Float) {
        delegate.highlightXValue(x)
    }
}
