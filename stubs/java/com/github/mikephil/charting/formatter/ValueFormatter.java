// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter, written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * Turns axis values into label text. Subclasses override getAxisLabel.
 */
public abstract class ValueFormatter {
    /** The label for an axis value; by default the number with at most two decimals. */
    public String getAxisLabel(float value, AxisBase axis) {
        return new DecimalFormat("#.##").format(value);
    }
}
