// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData, written from the app's calls.
package com.github.mikephil.charting.data;

/**
 * Data of a bar chart.
 */
public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet dataSet) {
        super(dataSet);
    }
}
