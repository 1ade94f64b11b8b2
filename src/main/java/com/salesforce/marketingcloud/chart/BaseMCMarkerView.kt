package com.salesforce.marketingcloud.chart

import android.content.Context
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.salesforce.marketingcloud.R

/**
 * View is a custom implementation of the Marker popup view displayed under a value
 * that is selected by the user.
 *
 */
abstract class BaseMCMarkerView(context: Context) : MarkerView(context, R.layout.chart_marker) {
    override fun refreshContent(entry: Entry, highlight: Highlight) {
        // The label is set before the superclass call, which measures the marker, so the size fits
        // the new text.
        updateLabel(entry)
        super.refreshContent(entry, highlight)
    }

    override fun getOffset(): MPPointF {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // above the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    abstract fun updateLabel(entry: Entry)
}
