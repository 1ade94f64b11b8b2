/*
 * Row view showing a key and two values, inflated from its layout into itself; set writes all
 * three texts at once.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.salesforce.marketingcloud.R;

public class KeyDoubleValueListItem extends LinearLayout {
  private TextView mTitle;
  private TextView mValue;
  private TextView mValueTwo;

  public KeyDoubleValueListItem(Context context) {
    super(context);
    inflateSubviews();
  }

  public KeyDoubleValueListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateSubviews();
  }

  public KeyDoubleValueListItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    // The key and first value use the same view ids as the horizontal key-value row, but come from
    // a layout of their own.
    View subviews = View.inflate(this.getContext(), R.layout.key_double_value_horizontal, this);
    mTitle = (TextView) subviews.findViewById(R.id.list_item_horizontal_key);
    mValue = (TextView) subviews.findViewById(R.id.list_item_horizontal_value);
    mValueTwo = (TextView) subviews.findViewById(R.id.list_item_horizontal_value_two);
  }

  /**
   * Values are passed straight to the text views; null is not replaced with a placeholder.
   */
  public void set(String key, String value, String valueTwo) {
    mTitle.setText(key);
    mValue.setText(value);
    mValueTwo.setText(valueTwo);
  }
}
