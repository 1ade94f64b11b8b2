// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend, written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * Legend settings of a chart. They are kept for callers; this stand-in does not draw a legend.
 */
public class Legend extends ComponentBase {
    /**
     * Legend placement kept as plain fields behind getters and setters.
     */
    public enum LegendVerticalAlignment { TOP, BOTTOM }

    /**
     * Unlike MPAndroidChart, neither alignment enum in this stub has a CENTER value.
     */
    public enum LegendHorizontalAlignment { LEFT, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;

    public LegendVerticalAlignment getVerticalAlignment() { return mVerticalAlignment; }

    public void setVerticalAlignment(LegendVerticalAlignment value) { mVerticalAlignment = value; }

    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontalAlignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }

    public LegendOrientation getOrientation() { return mOrientation; }

    public void setOrientation(LegendOrientation value) { mOrientation = value; }

    public boolean isDrawInsideEnabled() { return mDrawInside; }

    public void setDrawInside(boolean value) { mDrawInside = value; }
}
