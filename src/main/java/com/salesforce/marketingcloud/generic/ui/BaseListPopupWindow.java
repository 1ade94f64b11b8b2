/*
 * Shows an adapter's rows in a modal drop-down popup anchored to a view. The constructor only
 * stores the context, anchor and adapter, and each display call builds and shows a new popup from
 * them.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.UIHelper;

/**
 * Base class for displaying pop up list anchored to view
 */

public class BaseListPopupWindow {

    private Context mContext;
    private View mView;
    private ListAdapter mAdapter;

    public BaseListPopupWindow(final Context context, final View anchorView, final ListAdapter adapter) {
        mContext = context;
        mView = anchorView;
        mAdapter = adapter;
    }

    public void display() {
        final ListPopupWindow popup = new ListPopupWindow(mContext);
        popup.setAnchorView(mView);
        popup.setAdapter(mAdapter);
        popup.setModal(true);
        popup.setBackgroundDrawable(mContext.getDrawable(R.drawable.rounded_button));
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Width comes from UIHelper.measureContentWidth applied to the adapter, not from the
        // anchor's width.
        popup.setWidth(UIHelper.measureContentWidth(mAdapter));
        popup.setDropDownGravity(Gravity.END);
        // A click on any item only closes the popup, and no selection is passed back to the
        // caller.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
        });
        popup.show();
    }
}
