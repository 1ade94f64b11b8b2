/*
 * Row view with a key and a value side by side that can also carry an id string, which callers
 * read back through getGenericId.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class KeyValueHorizontalListItem extends LinearLayout {
  private TypeFaceTextView mTitle;
  private TypeFaceTextView mValue;
  /**
   * Set only by the three-argument set; it stays null until then, and the two-argument set leaves
   * an earlier id in place.
   */
  private String mId;

  public KeyValueHorizontalListItem(Context context) {
    super(context);
    inflateSubviews();
  }

  public KeyValueHorizontalListItem(Context context, AttributeSet attrs) {
    super(context,attrs);
    inflateSubviews();
  }

  public KeyValueHorizontalListItem(Context context, AttributeSet attrs, int defStyle){
    super(context,attrs,defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    View subviews = View.inflate(this.getContext(), R.layout.key_value_horizontal, this);
    mTitle = (TypeFaceTextView) subviews.findViewById(R.id.list_item_horizontal_key);
    mValue = (TypeFaceTextView) subviews.findViewById(R.id.list_item_horizontal_value);
  }

  public void set(String key, String value) {
    mTitle.setText(key);
    mValue.setText(value);
  }

  public void set(String key, String value, String id) {
    mTitle.setText(key);
    mValue.setText(value);
    mId = id;
  }

  /**
   * Updates just the value, keeping the key and the id.
   */
  public void setValue(String value) {
    mValue.setText(value);
  }

  public String getGenericId() {
    return mId;
  }
}
