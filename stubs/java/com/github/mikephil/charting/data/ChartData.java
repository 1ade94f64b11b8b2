// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ChartData, written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.Collections;
import java.util.List;

/**
 * The data sets shown by one chart.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> mDataSets;

    protected ChartData(T dataSet) {
        mDataSets = Collections.singletonList(dataSet);
    }

    public List<T> getDataSets() { return mDataSets; }

    /** Number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Applies the value-text setting to every data set. */
    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** The entry a highlight points at: the one with the highlight's x in its data set, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        int index = h.getDataSetIndex();
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index).getEntryForXValue(h.getX()) : null;
    }
}
