/*
 * Styles a BarChart once when constructed and later loads data into it. The init block chooses
 * vertical or horizontal from the chart's runtime type and configures the axes to match.
 * populateChart clears highlights, then builds a value formatter, a marker and bar data from one
 * MCBarChartDataWrapper. Because of this, axis labels and marker text index the same bar label
 * list. highlightXValue selects a bar by its x index.
 */
package com.salesforce.marketingcloud.chart

import android.content.Context
import android.graphics.DashPathEffect
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.XAxis
import com.salesforce.marketingcloud.R

/**
 * Delegate class that configures a [BarChart] and populates it with data.
 *
 */
class MCBarChartDelegate(
    val context: Context,
    val chart: BarChart
) {

    enum class Orientation {
        VERTICAL,
        HORIZONTAL
    }

    init {
        val textColor = ContextCompat.getColor(context, R.color.text_color_secondary)
        // Any BarChart other than a HorizontalBarChart is treated as vertical.
        val orientation =
            if (chart is HorizontalBarChart) Orientation.HORIZONTAL else Orientation.VERTICAL
        // Dash length and gap length both come from the same dimension, so they are equal.
        val gridDashedLine = DashPathEffect(
            floatArrayOf(
                context
                    .resources
                    .getDimensionPixelSize(R.dimen.chart_dotted_line_spacing)
                    .toFloat(),
                context
                    .resources
                    .getDimensionPixelSize(R.dimen.chart_dotted_line_spacing)
                    .toFloat()
            ),
            0f
        )

        chart.apply {
            legend.isEnabled = false
            description.isEnabled = false
            setHighlightPerDragEnabled(false)
            setDoubleTapToZoomEnabled(false)
            setNoDataTextColor(textColor)
            setPinchZoom(false)

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                labelRotationAngle = -45f
                // Granularity 1 keeps axis labels at whole bar indices.
                granularity = 1f
                this.textColor = textColor
                setDrawGridLines(false)
            }

            axisLeft.apply {
                // Only the value axis for this orientation is shown. takeIf gives the other axis a
                // null dash effect.
                this.isEnabled = orientation == Orientation.VERTICAL
                axisMinimum = 0f
                this.textColor = textColor
                setGridDashedLine(gridDashedLine.takeIf { orientation == Orientation.VERTICAL })
            }
            axisRight.apply {
                this.isEnabled = orientation == Orientation.HORIZONTAL
                axisMinimum = 0f
                this.textColor = textColor
                setGridDashedLine(gridDashedLine.takeIf { orientation == Orientation.HORIZONTAL })
            }
        }
    }

    fun populateChart(barChartDataWrapper: MCBarChartDataWrapper) {
        // Reset previous highlights
        chart.highlightValues(null)
        // Clearing first keeps a highlight from earlier data off the new bars.
        updateChart(barChartDataWrapper)
    }

    private fun updateChart(barChartDataWrapper: MCBarChartDataWrapper) {
        val barChartValueFormatter = MCValueFormatter(barChartDataWrapper.getBarLabels())
        val markerView = BarMCMarkerView(context, barChartValueFormatter)
        val barData = MCBarData(barChartDataWrapper.getBarDataSet())

        markerView.chartView = chart

        chart.apply {
            xAxis.valueFormatter = barChartValueFormatter
            marker = markerView
            data = barData
            // Redraws the chart with the new formatter, marker and data.
            invalidate()
        }
    }

    fun highlightXValue(x: Float) {
        // Highlights x in data set 0, the only set MCBarData holds, with y 0. Passing false means
        // the selection listener is not called.
        chart.highlightValue(Highlight(x, 0, 0), false)
    }
}
