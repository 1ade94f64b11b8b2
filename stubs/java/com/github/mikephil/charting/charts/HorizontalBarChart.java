// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart, written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bar chart with horizontal bars: x runs up the left side (first entry at the bottom), values run
 * left to right with the left axis' labels on top and the right axis' labels below.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isHorizontal() { return true; }
}
