package com.salesforce.marketingcloud.chart

import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Wrapper [BarChart] Interface defined for methods that are commonly used across chart implementation.
 */
interface MCBarChartInterface {

    /**
     * Method to populate the chart with the [MCBarChartDataWrapper] dataset.
     *
     * @param barChartDataWrapper wrapper class containing chart data
     */
    fun populateChart(barChartDataWrapper: MCBarChartDataWrapper)

    /**
     * Programmatically highlights the bar at the given x value.
     *
     * @param x The x value in the chart.
     */
    fun highlightBar(x: Float)

    /**
     * Registers a [OnChartValueSelectedListener] that will be called on
     * selection or selection end.
     *
     * @param listener defined listener
     */
    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener)
}
