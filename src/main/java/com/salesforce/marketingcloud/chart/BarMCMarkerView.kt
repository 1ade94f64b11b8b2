package com.salesforce.marketingcloud.chart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.salesforce.marketingcloud.R

/**
 * View is a custom implementation of the Marker popup view displayed under a value
 * that is selected by the user.
 *
 */
@SuppressLint("ViewConstructor")
internal class BarMCMarkerView(
    context: Context,
    private val valueFormatter: MCValueFormatter
) : BaseMCMarkerView(context) {

    override fun updateLabel(entry: Entry) {
        // The entry's x is the bar's list index, so truncating it finds the matching label; an
        // out-of-range index gives null.
        val barLabel = valueFormatter.barLabels.getOrNull(entry.x.toInt())
        // Without a label the marker shows empty text.
        findViewById<TextView>(R.id.label).text = barLabel?.let {
            "${it.label}\n${formattedPercentageDisplay(
                context,
                it.stringFormatRes,
                entry.y
            )}"
        } ?: ""
    }
}
