// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart, written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Vertical bar chart: one bar per entry at its x, value axes on the left and right, the x axis
 * labels from its ValueFormatter. A highlighted bar is shaded. No zoom, no animation.
 */
public class BarChart extends Chart<BarData> {
    /** Share of one x step covered by a bar. */
    private static final float BAR_WIDTH = 0.85f;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Path mPath = new Path();
    /** Plot area and axis ranges of the last draw, used for touches and markers. */
    private final RectF mContent = new RectF();
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    /** Zoom is not supported, so there is nothing to switch. */
    public void setDoubleTapToZoomEnabled(boolean enabled) { }

    /** Zoom is not supported, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) { }

    /** True when the bars grow sideways, with x running up the left side. */
    protected boolean isHorizontal() { return false; }

    private float xToPixel(float x) {
        float f = (x - mXMin) / (mXMax - mXMin);
        return isHorizontal() ? mContent.bottom - f * mContent.height() : mContent.left + f * mContent.width();
    }

    private float yToPixel(float y) {
        float f = (y - mYMin) / (mYMax - mYMin);
        return isHorizontal() ? mContent.left + f * mContent.width() : mContent.bottom - f * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Ranges: half a step beyond the outer bars; values from 0 (or the set minimum) up to a whole step.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        YAxis scale = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        float step = niceStep((yMax - (scale.isAxisMinCustom() ? scale.getAxisMinimum() : yMin)) / 5f, scale.getGranularity());
        mYMin = scale.isAxisMinCustom() ? scale.getAxisMinimum() : (float) Math.floor(yMin / step) * step;
        mYMax = Math.max(mYMin + step, (float) Math.ceil(yMax / step) * step);
        mXMin = xMin - 0.5f;
        mXMax = xMax + 0.5f;
        int ticks = Math.round((mYMax - mYMin) / step);
        float xStep = Math.max(1f, mXAxis.getGranularity());

        // Room for the labels around the plot area.
        mTextPaint.setTextSize(dp(10));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textH = fm.descent - fm.ascent, gap = dp(4);
        float leftW = valueLabelWidth(mAxisLeft, step, ticks), rightW = valueLabelWidth(mAxisRight, step, ticks);
        float xLabelW = 0f;
        for (float x = xMin; x <= xMax; x += xStep) {
            xLabelW = Math.max(xLabelW, mTextPaint.measureText(mXAxis.getValueFormatter().getAxisLabel(x, mXAxis)));
        }
        double a = Math.toRadians(mXAxis.getLabelRotationAngle());
        float boxW = (float) (Math.abs(xLabelW * Math.cos(a)) + Math.abs(textH * Math.sin(a))) + gap;
        float boxH = (float) (Math.abs(xLabelW * Math.sin(a)) + Math.abs(textH * Math.cos(a))) + gap;
        boolean xOn = mXAxis.isEnabled(), xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft() + gap, right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + textH / 2, bottom = getHeight() - getPaddingBottom() - gap;
        if (isHorizontal()) {
            top += mAxisLeft.isEnabled() ? textH + gap : 0f;
            bottom -= mAxisRight.isEnabled() ? textH + gap : 0f;
            left += xOn && xBottom ? boxW : 0f;
            right -= (xOn && !xBottom ? boxW : 0f) + Math.max(leftW, rightW) / 2;
        } else {
            left += mAxisLeft.isEnabled() ? leftW + gap : 0f;
            right -= mAxisRight.isEnabled() ? rightW + gap : 0f;
            top += xOn && !xBottom ? boxH : 0f;
            bottom -= xOn && xBottom ? boxH : 0f;
        }
        mContent.set(left, top, right, bottom);

        // Value axes: grid lines and labels at each step.
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean isLeft = axis == mAxisLeft;
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextAlign(isHorizontal() ? Paint.Align.CENTER : isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int i = 0; i <= ticks; i++) {
                float v = mYMin + i * step, p = yToPixel(v);
                if (axis.isDrawGridLinesEnabled()) {
                    drawGridLine(canvas, p, isHorizontal(), axis.getGridDashPathEffect());
                }
                String label = axis.getValueFormatter().getAxisLabel(v, axis);
                if (isHorizontal()) {
                    drawLabel(canvas, label, p, isLeft ? top - gap - textH / 2 : bottom + gap + textH / 2, 0f);
                } else {
                    drawLabel(canvas, label, isLeft ? left - gap : right + gap, p, 0f);
                }
            }
        }

        // X axis: a label (and optionally a grid line) at each step.
        if (xOn) {
            float angle = mXAxis.getLabelRotationAngle();
            mTextPaint.setColor(mXAxis.getTextColor());
            if (isHorizontal()) {
                mTextPaint.setTextAlign(xBottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
            } else {
                mTextPaint.setTextAlign(angle == 0f ? Paint.Align.CENTER : (angle < 0f) == xBottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
            }
            float off = gap + (angle == 0f ? textH / 2 : 0f);
            for (float x = xMin; x <= xMax; x += xStep) {
                float p = xToPixel(x);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    drawGridLine(canvas, p, !isHorizontal(), mXAxis.getGridDashPathEffect());
                }
                String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                if (isHorizontal()) {
                    drawLabel(canvas, label, xBottom ? left - gap : right + gap, p, angle);
                } else {
                    drawLabel(canvas, label, p, xBottom ? bottom + off : top - off, angle);
                }
            }
        }

        // Bars in their data set's colours; a highlighted bar gets a dark shade on top.
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float a0 = xToPixel(e.getX() - BAR_WIDTH / 2), a1 = xToPixel(e.getX() + BAR_WIDTH / 2);
                float v0 = yToPixel(Math.max(mYMin, Math.min(0f, mYMax))), v1 = yToPixel(e.getY());
                RectF bar = isHorizontal()
                        ? new RectF(Math.min(v0, v1), Math.min(a0, a1), Math.max(v0, v1), Math.max(a0, a1))
                        : new RectF(Math.min(a0, a1), Math.min(v0, v1), Math.max(a0, a1), Math.max(v0, v1));
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, mPaint);
                if (isHighlighted(e.getX(), s)) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, mPaint);
                }
            }
        }
    }

    /** Widest label of an enabled value axis; 0 for a disabled one. */
    private float valueLabelWidth(YAxis axis, float step, int ticks) {
        float width = 0f;
        for (int i = 0; axis.isEnabled() && i <= ticks; i++) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(mYMin + i * step, axis)));
        }
        return width;
    }

    /** A grid line across the plot: vertical at pixel x p when atX, else horizontal at pixel y p. */
    private void drawGridLine(Canvas canvas, float p, boolean atX, DashPathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.LTGRAY);
        mPaint.setPathEffect(effect);
        mPath.reset();
        mPath.moveTo(atX ? p : mContent.left, atX ? mContent.top : p);
        mPath.lineTo(atX ? p : mContent.right, atX ? mContent.bottom : p);
        canvas.drawPath(mPath, mPaint);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Text vertically centred on (x, y), aligned by the paint and turned by angle degrees around that point. */
    private void drawLabel(Canvas canvas, String text, float x, float y, float angle) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(angle);
        canvas.drawText(text, 0f, -(fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }

    /** A round step (1, 2 or 5 times a power of ten) of at least raw, and at least the granularity. */
    private static float niceStep(float raw, float granularity) {
        if (!(raw > 0f)) {
            raw = 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        float step = (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
        return Math.max(step, granularity);
    }

    /** The bar whose x is nearest the touch, if within half a step of it and inside the plot. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!mContent.contains(x, y)) {
            return null;
        }
        float f = isHorizontal() ? (mContent.bottom - y) / mContent.height() : (x - mContent.left) / mContent.width();
        float xValue = mXMin + f * (mXMax - mXMin);
        Highlight best = null;
        float bestDistance = 0.5f;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float distance = Math.abs(set.getEntryForIndex(i).getX() - xValue);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(set.getEntryForIndex(i).getX(), s, -1);
                }
            }
        }
        return best;
    }

    /** The middle of the bar's outer end. */
    @Override
    protected MPPointF getMarkerPosition(Entry e, Highlight h) {
        return isHorizontal()
                ? new MPPointF(yToPixel(e.getY()), xToPixel(e.getX()))
                : new MPPointF(xToPixel(e.getX()), yToPixel(e.getY()));
    }
}
