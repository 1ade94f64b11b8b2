// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry, written from the app's calls.
package com.github.mikephil.charting.data;

/**
 * A bar at x with height y.
 */
public class BarEntry extends Entry {
    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
