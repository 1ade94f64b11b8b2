/*
 * A pie chart view styled once in init: secondary-color center text, no entry labels, no
 * description, and a vertical legend at the top right outside the pie. populateChart binds new
 * data. It hides the view when there are no entries, attaches a marker and sets the center text to
 * the total. A selection listener shows the selected slice's share of the total, and the default
 * text comes back on deselection.
 */
package com.salesforce.marketingcloud.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.salesforce.marketingcloud.R
import java.text.NumberFormat

class MCPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    PieChart(context, attrs, defStyle) {

    init {

        val textColor = ContextCompat.getColor(context, R.color.text_color_secondary)
        setCenterTextColor(textColor)
        setDrawEntryLabels(false)
        description.isEnabled = false

        with(legend) {
            isEnabled = true
            setTextColor(textColor)

            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(false)
        }
    }

    fun populateChart(pieData: MCPieData) {
        // When entryCount is 0, for example after every count was filtered out, the chart is set
        // to GONE.
        visibility = if (pieData.entryCount > 0) View.VISIBLE else View.GONE

        marker = PieMCMarkerView(context).also {
            it.setChartView(this)
        }
        data = pieData
        setDefaultCenterText(pieData)
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry, highlight: Highlight) {
                if (entry is PieEntry) {
                    // The slice's share of the total as a percentage: a slice of 5 out of a sum of
                    // 95 gives about 5.26. The formatted total is then appended.
                    val percent = (entry.value / pieData.yValueSum) * 100
                    centerText = formattedPercentageDisplay(
                        context,
                        R.string.pie_chart_percentage_of,
                        percent
                    ) + " ${NumberFormat.getInstance().format(pieData.yValueSum)}"
                }
            }

            override fun onNothingSelected() {
                setDefaultCenterText(pieData)
            }
        })
        // Redraws so the new data, marker and center text all appear.
        invalidate()
    }

    /**
     * The default center text is the data's resource string followed by the total, formatted with
     * the default locale's NumberFormat; 1234 becomes "1,234" in a US locale.
     */
    private fun setDefaultCenterText(pieData: MCPieData) {
        centerText =
            "${context.getString(pieData.centerTextStringRes)} ${NumberFormat.getInstance().format(pieData.yValueSum)}"
    }
}
