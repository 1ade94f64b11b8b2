package com.salesforce.marketingcloud.email.detail.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that takes every touch event before its children do. Whoever sets its
 * OnTouchListener decides where the events go as well; the desktop preview hands each one to its
 * WebView, so one gesture scrolls the page sideways and the WebView up and down.
 */
public class InterceptingTouchHorizontalScrollView extends HorizontalScrollView {

    public InterceptingTouchHorizontalScrollView(Context context) {
        super(context);
    }

    public InterceptingTouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptingTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
