package com.salesforce.marketingcloud.chart

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.github.mikephil.charting.data.PieEntry

/**
 * This is a wrapper for [PieEntry]. Data objects can be added to a pie,
 * which represent the entries that navigate around the surface of a pie chart. Depending on the weighting of the value,
 * the space taken up on the pie chart for the corresponding entry will be proportionately bigger or smaller.
 */
class MCPieEntry(
    value: Float,
    label: String,
    icon: Drawable? = null,
    data: Any? = null,
    @ColorInt val color: Int
) : PieEntry(value, label, icon, data)
