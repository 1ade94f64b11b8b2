/*
 * A pie data set whose slice colors are taken from each MCPieEntry's color, in entry order.
 */
package com.salesforce.marketingcloud.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

class MCPieDataSet(yVals: List<MCPieEntry>, label: String = "") : PieDataSet(yVals, label) {

    init {
        colors = yVals.map {
            it.color
        }
    }


    /**
     * Sends the PieEntry overload to the base Entry lookup.
     */
    override fun getEntryIndex(entry: PieEntry): Int {
        return super.getEntryIndex(entry as Entry)
    }
}
