package com.salesforce.marketingcloud.chart

import androidx.annotation.StringRes
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet

/**
 * Constructs a PieData object for a given DataSet.
 */
class MCPieData(
    pieDataSet: PieDataSet,
    @StringRes val centerTextStringRes: Int
) : PieData(pieDataSet) {

    /**
     * Values are not drawn on slices; MCPieChart shows a selected slice's percentage in the center
     * text.
     */
    init {
        setDrawValues(false)
    }
}
