// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry, written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * A pie slice. Its value is kept as the entry's y; slices are found by their index, not by x.
 * The icon is accepted but not drawn.
 */
public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value, String label, Drawable icon, Object data) {
        super(0f, value, data);
        mLabel = label;
    }

    public float getValue() { return getY(); }

    public String getLabel() { return mLabel; }
}
