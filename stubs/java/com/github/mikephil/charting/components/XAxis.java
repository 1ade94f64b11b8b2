// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis, written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * The category axis of a bar chart: one label per x step, drawn on the side given by the position.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mLabelRotationAngle;

    public XAxisPosition getPosition() { return mPosition; }

    public void setPosition(XAxisPosition position) { mPosition = position; }

    /** Label rotation in degrees, clockwise on screen (negative turns labels upwards). */
    public float getLabelRotationAngle() { return mLabelRotationAngle; }

    public void setLabelRotationAngle(float angle) { mLabelRotationAngle = angle; }
}
