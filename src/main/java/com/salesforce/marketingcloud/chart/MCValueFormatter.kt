/*
 * Turns chart axis values into bar labels, shortening any label longer than 16 characters to its
 * first and last 7 characters joined by an ellipsis.
 */
package com.salesforce.marketingcloud.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class MCValueFormatter(var barLabels: List<MCBarLabel> = emptyList()) : ValueFormatter() {
    companion object {

        fun ellipsizeIfNecessary(s: String): String {
            // Example: a 20-character label keeps characters 0–6 and 13–19, giving a 15-character
            // result.
            return if (s.length > MAX_LABEL_LENGTH) {
                val eachSide = MAX_TEXT_EACH_SIDE
                val part1 = s.substring(0, eachSide)
                val part2 = s.substring(s.length - eachSide, s.length)
                part1 + ELLIPSIZE + part2
            } else {
                s
            }
        }

        private const val MAX_LABEL_LENGTH = 16
        private const val MAX_TEXT_EACH_SIDE = 7
        private const val ELLIPSIZE = "…"
    }

    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        // The axis value is truncated to an index into barLabels, and an out-of-range index gives
        // an empty label.
        val label = barLabels.getOrNull(value.toInt())?.label ?: ""
        return ellipsizeIfNecessary(label)
    }
}
