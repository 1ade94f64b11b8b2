/*
 * Single title view whose set method upper-cases the given text in the device's default locale
 * before showing it.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

import java.util.Locale;

public class ListItemTitle extends LinearLayout {

  private TypeFaceTextView mTitle;

  public ListItemTitle(Context context) {
    super(context);
    inflateSubviews();
  }

  public ListItemTitle(Context context, AttributeSet attrs) {
    super(context,attrs);
    inflateSubviews();
  }

  public ListItemTitle(Context context, AttributeSet attrs, int defStyle){
    super(context,attrs,defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    View subviews = View.inflate(this.getContext(), R.layout.list_item_title, this);
    mTitle = (TypeFaceTextView) subviews.findViewById(R.id.list_item_title);
  }

  public void set(String title) {
    // title must not be null; upper-casing follows locale rules, so Turkish turns i into a dotted
    // capital I.
    mTitle.setText(title.toUpperCase(Locale.getDefault()));
  }

}
