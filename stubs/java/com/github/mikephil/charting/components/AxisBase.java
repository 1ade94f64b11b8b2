// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase, written from the app's calls.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Settings of one chart axis: label formatter, step, lower bound and grid lines.
 */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter = new ValueFormatter() { };
    private float mGranularity;
    private float mAxisMinimum;
    private boolean mCustomAxisMin;
    private boolean mDrawGridLines = true;
    private DashPathEffect mGridDashPathEffect;

    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    /** Smallest step between two labels; 0 leaves the step to the chart. */
    public float getGranularity() { return mGranularity; }

    public void setGranularity(float granularity) { mGranularity = granularity; }

    public float getAxisMinimum() { return mAxisMinimum; }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
        mCustomAxisMin = true;
    }

    public boolean isAxisMinCustom() { return mCustomAxisMin; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public DashPathEffect getGridDashPathEffect() { return mGridDashPathEffect; }

    /** Dash pattern of the grid lines; null draws them solid. */
    public void setGridDashedLine(DashPathEffect effect) { mGridDashPathEffect = effect; }
}
