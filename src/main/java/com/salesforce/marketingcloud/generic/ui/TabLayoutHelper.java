package com.salesforce.marketingcloud.generic.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutHelper {

    /**
     * Replaces each tab's touch listener. When isEnabled is true the listener returns false and
     * the tab handles the touch. Otherwise the listener consumes every touch event.
     */
    public static void setTouchLockedOnTabLayout(TabLayout mSenderTabLayout, final boolean isEnabled) {
        LinearLayout root = (LinearLayout) mSenderTabLayout.getChildAt(0);
        for(int i = 0 ; i < root.getChildCount(); i++) {
            View tab = root.getChildAt(i);
            tab.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return !isEnabled;
                }
            });
        }
    }
}
