/*
 * Status badge: inflates a text view into itself, applies the regular font, and through set shows
 * an upper-cased message on a background tinted with a color resource. The text color is chosen to
 * contrast with that tint.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.salesforce.marketingcloud.R;

import java.util.Locale;

public class GenericStatusItem extends LinearLayout {
  private TextView mTextView;

  public GenericStatusItem(Context context) {
    super(context);
    inflateSubviews(context);
  }

  public GenericStatusItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateSubviews(context);
  }

  public GenericStatusItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateSubviews(context);
  }

  private void inflateSubviews(Context context) {
    View subviews = View.inflate(context, R.layout.generic_status_item, this);
    mTextView = (TextView) subviews.findViewById(R.id.generic_status_text);
    SLDSHelper.updateFontRegular(mTextView);
  }

  /**
   * Shows the message unchanged, with no case or color changes.
   */
  public void setText(final String message) {
    mTextView.setText(message);
  }

  public void set(final String message, final int color) {
    // message must not be null, since it is upper-cased with the device's default locale.
    mTextView.setText(message.toUpperCase(Locale.getDefault()));

    // color is a resource id, not a color value; the automation-status and warning colors get
    // primary text, and every other color gets inverse text.
    if (color == R.color.default_automation_status || color == R.color.default_warning) {
      mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
    } else {
      mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_inverse_primary));
    }

    mTextView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), color)));

    // On API 21 and below, the background is also set as a plain color, replacing the drawable
    // that the tint applies to.
    if (Build.VERSION.SDK_INT <= 21) {
      mTextView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }
  }
}
