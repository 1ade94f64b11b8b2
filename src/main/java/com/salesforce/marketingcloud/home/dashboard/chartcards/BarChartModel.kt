/*
 * Abstract model for a dashboard bar-chart card; subclasses supply title, icon, spinner subtitles,
 * label formats and chart data per spinner position, and the base stores the selected position.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import android.content.Context
import androidx.annotation.StringRes
import com.salesforce.marketingcloud.chart.MCBarChartDataWrapper
import com.salesforce.marketingcloud.chart.MCBarChartDelegate

abstract class BarChartModel(
    spinnerSelection: Int = 0,
    private val onSpinnerItemClickListener: OnSpinnerItemClickListener
) {

    var spinnerSelection: Int = spinnerSelection
        set(value) {
            // The listener runs before the field updates, so during the callback the property
            // still reads the old position.
            onSpinnerItemClickListener.onItemClicked(value)
            field = value
        }

    abstract val chartOrientation: MCBarChartDelegate.Orientation

    abstract val icon: Int

    abstract val subtitles: List<Int>

    @StringRes
    abstract fun getLabelFormatStringRes(position: Int): Int

    abstract fun getChartDataWrapper(context: Context, position: Int): MCBarChartDataWrapper

    @get:StringRes
    abstract val titleRes: Int
}
