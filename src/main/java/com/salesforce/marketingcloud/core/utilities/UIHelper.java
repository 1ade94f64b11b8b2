/*
 * Measures every item view that an adapter produces and returns the widest measured width, plus a
 * small margin.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;

public class UIHelper
{

    public static int measureContentWidth(ListAdapter listAdapter) {

        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        final ListAdapter adapter = listAdapter;
        // UNSPECIFIED specs let each item report its natural width instead of a width capped by a
        // parent.
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A view is reused as convertView only between consecutive items of the same view
            // type. When the type changes, the view is dropped so the adapter builds a fresh one.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // One FrameLayout is created lazily and serves as the parent for every getView call.
            // An empty adapter creates none and the method returns 0.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(MarketingCloudApplication.getContext());
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

		// Be sure we don't fit the edges
		maxWidth += (maxWidth / 15);

		// The fifteenth added above uses integer division, so a widest item of 300 px yields 320,
		// and one of 14 px stays at 14.
		return maxWidth;

    }
}
