/*
 * Adapts the pull-to-refresh container to paged content. The pull is allowed only when the current
 * page's scrollable view is at its top, and horizontal drags past the touch slop are left to the
 * children. Callers supply page views through the adapter interface and must keep the selected
 * index in step with the visible page.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ViewPagerSwipeRefreshLayout extends MCSwipeRefreshLayout {

    public interface ViewPagerSwipeRefreshLayoutAdapterInterface {
        View getScrollableViewAtPosition(int position);
    }

    private ViewPagerSwipeRefreshLayoutAdapterInterface mAdapter;
    private int mCurrentIndex;

    private float mStartingActionX;
    private int mViewConfigTouchSlop;
    private boolean mActionInProgress;

    public ViewPagerSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ViewPagerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mViewConfigTouchSlop = vc.getScaledTouchSlop();
    }

    public void setSelectedIndex(int index) {
        mCurrentIndex = index;
    }

    public void setAdapter(ViewPagerSwipeRefreshLayoutAdapterInterface adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean canChildScrollUp() {

        // canScrollVertically(-1) is true while the view can still scroll up, which blocks the
        // pull; without an adapter or a view, the base check applies.
        if (mAdapter != null && mAdapter.getScrollableViewAtPosition(mCurrentIndex) != null) {
            return mAdapter.getScrollableViewAtPosition(mCurrentIndex).canScrollVertically(-1);
        } else {
            return super.canChildScrollUp();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartingActionX = ev.getX();
                mActionInProgress = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(ev.getX() - mStartingActionX);

                // horizontal drags belong to the pager, not to the refresh gesture
                if (mActionInProgress || xDiff > mViewConfigTouchSlop) {

                    // With a slop of 16 and a start x of 100, a move to 110 goes to the base
                    // class, while a move to 120 sets the flag. Every later move in that gesture
                    // then returns false, even back at 105.
                    mActionInProgress = true;
                    return false;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
