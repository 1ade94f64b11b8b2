// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis, written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * A value axis of a bar chart (left or right; top or bottom on a horizontal chart).
 */
public class YAxis extends AxisBase {
}
