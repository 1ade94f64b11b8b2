/*
 * Wraps the swipe-to-refresh container with a fixed two-color indicator. It holds back any
 * refreshing state set before the first measure pass and applies it once measured. It also keeps
 * its own copy of the refresh listener so callers can read it back.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;

public class MCSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean mIsMeasured = false;
    private boolean mIsRefreshingPriorToMeasure = false;
    private OnRefreshListener listener;

    public MCSwipeRefreshLayout(Context context) {
        super(context);
        setColorSchemeResources();
    }

    public MCSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources();
    }

    /**
     * Java picks this private no-argument method over the inherited varargs one, because overload
     * resolution tries non-varargs matches first.
     */
    private void setColorSchemeResources() {
        setColorSchemeResources(R.color.swipe_refresh_layout_1,
                R.color.text_button_default);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mIsMeasured) {
            mIsMeasured = true;
            // This goes through the overridable setRefreshing, so subclass overrides also run on
            // this replay.
            setRefreshing(mIsRefreshingPriorToMeasure);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mIsMeasured) {
            super.setRefreshing(refreshing);
        } else {
            // Only the last value before measuring survives: true then false leaves the indicator
            // off.
            mIsRefreshingPriorToMeasure = refreshing;
        }
    }

    public OnRefreshListener getOnRefreshListener() {
        return listener;
    }

    @Override
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(this.listener);
    }
}
