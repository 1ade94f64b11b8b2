package com.salesforce.marketingcloud.chart

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet

/**
 * Class extends [BarData] and disables value labels on bars in the chart.
 *
 */
internal class MCBarData(barDataSet: BarDataSet) : BarData(barDataSet) {
    init {
        // Values are not drawn on the bars; only the marker shows them.
        barDataSet.setDrawValues(false)
    }
}
