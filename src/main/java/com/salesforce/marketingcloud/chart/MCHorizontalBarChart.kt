/*
 * A horizontal bar chart view that hands data binding and highlighting to MCBarChartDelegate.
 * Before each hand-off it sets its own height from the number of data entries.
 */
package com.salesforce.marketingcloud.chart

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.VisibleForTesting
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.salesforce.marketingcloud.R

class MCHorizontalBarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalBarChart(context, attrs, defStyle), MCBarChartInterface {

    /**
     * VisibleForTesting marks this mutable delegate as widened for tests.
     */
    @VisibleForTesting
    var delegate: MCBarChartDelegate = MCBarChartDelegate(context, this)

    override fun populateChart(barChartDataWrapper: MCBarChartDataWrapper) {
        adjustViewHeightIfNecessary(barChartDataWrapper.getDataSize())
        delegate.populateChart(barChartDataWrapper)
    }

    override fun highlightBar(x: Float) {
        delegate.highlightXValue(x)
    }

    /**
     * With zero or one entry, the height is set to the small chart dimension; otherwise it is set
     * to the default chart dimension. The layout params are reassigned only when the height
     * changes, because assigning them requests a new layout. When there are no params, nothing
     * happens.
     */
    private fun adjustViewHeightIfNecessary(dataSize: Int) {
        val height = if (dataSize <= 1) {
            context.resources.getDimensionPixelSize(R.dimen.chart_small_height)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.chart_default_height)
        }

        layoutParams?.let { params ->
            if (params.height != height) {
                params.height = height
                layoutParams = params
            }
        }
    }
}
