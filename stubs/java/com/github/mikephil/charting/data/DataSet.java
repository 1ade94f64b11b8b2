// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet, written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

/**
 * A list of entries drawn together, with the colours used for them in turn.
 * The label would name the set in a legend, which this stand-in does not draw.
 */
public abstract class DataSet<T extends Entry> {
    private final List<T> mEntries;
    private List<Integer> mColors = Collections.singletonList(Color.rgb(140, 234, 255));
    private boolean mDrawValues = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
    }

    public int getEntryCount() { return mEntries.size(); }

    /** The entry at the index, or null when the index is out of range. */
    public T getEntryForIndex(int index) {
        return index >= 0 && index < mEntries.size() ? mEntries.get(index) : null;
    }

    /** The first entry whose x equals the given x, or null. */
    public T getEntryForXValue(float x) {
        for (T e : mEntries) {
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    public int getEntryIndex(Entry e) { return mEntries.indexOf(e); }

    public List<Integer> getColors() { return mColors; }

    /** Colours for entries 0, 1, 2, ...; with fewer colours than entries they repeat. */
    public void setColors(List<Integer> colors) { mColors = colors; }

    public int getColor(int index) {
        return mColors.isEmpty() ? Color.GRAY : mColors.get(index % mColors.size());
    }

    /** Kept setting; this stand-in never draws value text. */
    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
}
