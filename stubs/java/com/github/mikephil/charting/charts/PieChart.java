// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart, written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Ring chart: slices clockwise from 12 o'clock in the data set's colours, a hole of half the radius
 * holding the center text. A highlighted slice sticks out; highlights carry the slice index as x.
 */
public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;
    private static final float HOLE_RADIUS = 0.5f;
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** Bounds of the pie in the last draw, used for touches and markers. */
    private final RectF mCircle = new RectF();
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CharSequence getCenterText() { return mCenterText; }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) { mCenterTextColor = color; }

    /** Kept setting; this stand-in draws no labels on the slices. */
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    /** Start angle of slice index; the sweep of each slice is its share of 360 degrees. */
    private float sliceStart(int index) {
        float angle = START_ANGLE, sum = mData.getYValueSum();
        for (int i = 0; i < index; i++) {
            angle += 360f * mData.getDataSet().getEntryForIndex(i).getY() / sum;
        }
        return angle;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void drawChart(Canvas canvas) {
        float shift = dp(8);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.max(0f, Math.min(width, height) / 2 - shift);
        float cx = getPaddingLeft() + width / 2, cy = getPaddingTop() + height / 2;
        mCircle.set(cx - r, cy - r, cx + r, cy + r);
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float start = sliceStart(i), sweep = Math.min(359.99f, 360f * set.getEntryForIndex(i).getY() / sum);
            RectF outer = new RectF(mCircle);
            if (isHighlighted(i, 0)) {
                outer.inset(-shift, -shift);
            }
            RectF inner = new RectF(mCircle);
            inner.inset(r * (1 - HOLE_RADIUS), r * (1 - HOLE_RADIUS));
            mPath.reset();
            mPath.arcTo(outer, start, sweep, true);
            mPath.arcTo(inner, start + sweep, -sweep, false);
            mPath.close();
            mPaint.setColor(set.getColor(i));
            canvas.drawPath(mPath, mPaint);
        }
        if (mCenterText.length() > 0) {
            mCenterTextPaint.setColor(mCenterTextColor);
            mCenterTextPaint.setTextSize(dp(12));
            int textWidth = Math.max(1, (int) (r * HOLE_RADIUS * 1.6f));
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, textWidth,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /** The slice under the touch point; the hole and the outside of the ring hold none. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCircle.centerX(), dy = y - mCircle.centerY(), r = mCircle.width() / 2;
        double distance = Math.hypot(dx, dy);
        if (distance > r || distance < r * HOLE_RADIUS) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - START_ANGLE) % 360f + 360f) % 360f + START_ANGLE;
        for (int i = 0; i < mData.getDataSet().getEntryCount(); i++) {
            if (angle < sliceStart(i + 1)) {
                return new Highlight(i, 0, -1);
            }
        }
        return null;
    }

    /** The middle of the slice, halfway across the ring. */
    @Override
    protected MPPointF getMarkerPosition(Entry e, Highlight h) {
        int index = (int) h.getX();
        double mid = Math.toRadians((sliceStart(index) + sliceStart(index + 1)) / 2);
        float radius = mCircle.width() / 2 * (1 + HOLE_RADIUS) / 2;
        return new MPPointF(mCircle.centerX() + radius * (float) Math.cos(mid),
                mCircle.centerY() + radius * (float) Math.sin(mid));
    }
}
