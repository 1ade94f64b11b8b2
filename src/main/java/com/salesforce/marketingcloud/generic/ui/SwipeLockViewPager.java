package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose touch callbacks return only the performClick result; while locked, both return
 * false.
 */
public class SwipeLockViewPager extends ViewPager {

    private boolean mIsLocked;

    public SwipeLockViewPager(Context context) {
        super(context);
    }

    public SwipeLockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Neither touch callback calls the ViewPager implementation.
        return performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return performClick();
    }

    @Override
    public boolean performClick() {
        return !mIsLocked && super.performClick();
    }

    public void setLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }
}
