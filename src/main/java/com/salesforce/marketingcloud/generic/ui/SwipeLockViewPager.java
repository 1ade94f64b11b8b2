package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose touch callbacks defer to the ViewPager implementation; while locked, both return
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
        // Both touch callbacks call the ViewPager implementation unless locked.
        return !mIsLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mIsLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return !mIsLocked && super.performClick();
    }

    public void setLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }
}
