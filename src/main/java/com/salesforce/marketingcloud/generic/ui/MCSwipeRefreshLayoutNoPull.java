package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This control provides the swipe progress indicator, minus the ability for users to pull
 * down to force a synchronization.
 */

public class MCSwipeRefreshLayoutNoPull extends MCSwipeRefreshLayout {

    public MCSwipeRefreshLayoutNoPull(Context context) {
        super(context);
    }

    public MCSwipeRefreshLayoutNoPull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // by disabling the control, we prevent the page from pulling to refresh, but still
        // show the progress circle
        setEnabled(refreshing);

        // The enabled state changes at once, even before the first measure, while the parent may
        // still hold back the spinner.
        super.setRefreshing(refreshing);
    }
}
