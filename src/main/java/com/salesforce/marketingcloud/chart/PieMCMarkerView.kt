/*
 * A chart marker view that shows the highlighted pie entry's label and its locale-formatted value
 * on two lines.
 */
package com.salesforce.marketingcloud.chart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.data.Entry
import com.salesforce.marketingcloud.R

import java.text.NumberFormat

@SuppressLint("ViewConstructor")
class PieMCMarkerView(context: Context) : BaseMCMarkerView(context) {
    override fun updateLabel(entry: Entry) {
        // An entry that is not an MCPieEntry blanks the label instead of failing the cast.
        findViewById<TextView>(R.id.label).text =
            (entry as? MCPieEntry)?.run { "$label\n${NumberFormat.getInstance().format(value)}" }
                ?: ""
    }
}
