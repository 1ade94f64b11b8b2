package com.salesforce.marketingcloud.chart

import androidx.annotation.ColorInt

/**
 * Class representing a bar on a bar chart.
 *
 * @property barLabel label of the bar
 * @property barColor color of the bar
 * @property yValue height of the bar
 * @property objectId optional id used to track the object that is represented on the bar chart
 */
data class MCBar(
    val barLabel: MCBarLabel,
    @ColorInt val barColor: Int,
    val yValue: Float,
    val objectId: Int? = null
)
