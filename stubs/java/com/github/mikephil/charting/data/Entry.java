// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry, written from the app's calls.
package com.github.mikephil.charting.data;

/**
 * One data point: its x position, its y value and an optional object the caller attaches.
 */
public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public Object getData() { return mData; }
}
