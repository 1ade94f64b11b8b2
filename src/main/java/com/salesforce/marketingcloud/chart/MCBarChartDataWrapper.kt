/*
 * Turns a list of MCBar into chart data. Each bar's index in the list becomes its x value, so
 * entries, colors and labels all line up by position.
 */
package com.salesforce.marketingcloud.chart

import androidx.annotation.VisibleForTesting
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

/**
 * Class wraps a list of [MCBar]s and provides a [BarDataSet] containing the data.
 *
 */
class MCBarChartDataWrapper(@VisibleForTesting val barList: List<MCBar>) {

    fun getDataSize() = barList.size

    private fun getBarColors() = barList.map { it.barColor }

    fun getBarLabels() = barList.map { it.barLabel }

    fun getBarDataSet(label: String = ""): BarDataSet {
        // For example, the third bar gets x = 2f, its yValue as height, and its objectId, which
        // may be null, as entry data.
        val barEntries = barList.mapIndexed { index: Int, mcBar: MCBar ->
            BarEntry(index.toFloat(), mcBar.yValue, mcBar.objectId)
        }
        // Colors are in list order, so the entry at x = i is drawn in barList[i].barColor.
        return BarDataSet(barEntries, label).apply { colors = getBarColors() }
    }
}
