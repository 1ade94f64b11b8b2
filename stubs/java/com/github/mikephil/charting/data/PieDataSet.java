// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet, written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The slices of a pie chart.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * Index of a slice. A separate overload from DataSet.getEntryIndex(Entry) so subclasses can
     * override the PieEntry form and still reach the Entry form through super.
     */
    public int getEntryIndex(PieEntry e) {
        return super.getEntryIndex(e);
    }
}
