// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight, written from the app's calls.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: the entry's x (a pie slice's index) in the data set at dataSetIndex.
 * The stack index is accepted for the callers' sake; stacked bars are not drawn.
 */
public class Highlight {
    private final float mX;
    private final int mDataSetIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() { return mX; }

    public int getDataSetIndex() { return mDataSetIndex; }
}
