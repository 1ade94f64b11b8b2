/*
 * Row view with a key text and a value text, inflated from its vertical layout into itself; set
 * writes both at once.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class KeyValueVerticalListItem extends LinearLayout {
  private TypeFaceTextView mKey;
  private TypeFaceTextView mValue;

  public KeyValueVerticalListItem(Context context) {
    super(context);
    inflateSubviews();
  }

  public KeyValueVerticalListItem(Context context, AttributeSet attrs) {
    super(context,attrs);
    inflateSubviews();
  }

  public KeyValueVerticalListItem(Context context, AttributeSet attrs, int defStyle){
    super(context,attrs,defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    // Inflating with this as root makes the layout's children part of this view, so the lookups
    // below search them.
    View subviews = View.inflate(this.getContext(), R.layout.key_value_vertical, this);
    mKey = (TypeFaceTextView) subviews.findViewById(R.id.list_item_vertical_key);
    mValue = (TypeFaceTextView) subviews.findViewById(R.id.list_item_vertical_value);
  }

  /**
   * Null values are passed straight to the views, with no placeholder.
   */
  public void set(String key, String value) {
    mKey.setText(key);
    mValue.setText(value);
  }
}
