/*
 * A string ArrayAdapter for spinners. It applies the app's regular font to both the selected view
 * and the drop-down rows, and it removes the left padding of the selected view only.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Field initializers run after the super constructor, so getContext() already works here. The
     * font loads from assets once per adapter, using the path held in a string resource.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), MarketingCloudApplication.getContext().getResources().getString(R.string.standard_font_regular));

    public CustomSpinnerAdapter(Context mContext, int textViewResourceId, List<String> objects) {
        super(mContext, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView spinnerTextView = (TextView) super.getView(position, convertView, parent);
        // Only the left padding is set to zero; top, right and bottom are kept, so the closed
        // spinner's text starts at its left edge.
        spinnerTextView.setPadding(0, spinnerTextView.getPaddingTop(), spinnerTextView.getPaddingRight(), spinnerTextView.getPaddingBottom());
        spinnerTextView.setTypeface(font);

        return spinnerTextView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView spinnerTextView = (TextView) super.getDropDownView(position, convertView, parent);
        spinnerTextView.setTypeface(font);

        return spinnerTextView;
    }
}
