/*
 * View showing up to two status entries, each a card with a title, date and time, with a divider
 * between them. setStatusOne and setStatusTwo fill one card each and put the DEFAULT_TEXT
 * placeholder in place of a null date or time. The hide methods take a card out of layout; hiding
 * the first card also hides the divider, while hiding only the second leaves it.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class GenericStatusHistoryDisplay extends LinearLayout {

  private LinearLayout mStatusCardOne;
  private LinearLayout mStatusCardTwo;
  private TypeFaceTextView mTitle;
  private TypeFaceTextView mDate;
  private TypeFaceTextView mTime;
  private GenericStatusItem mStatus;
  private View mDivider;
  private TypeFaceTextView mTitleTwo;
  private TypeFaceTextView mDateTwo;
  private TypeFaceTextView mTimeTwo;
  private GenericStatusItem mStatusTwo;

  /**
   * Placeholder shown where a date or time is null; titles get no placeholder.
   */
  private final String DEFAULT_TEXT = "--";

  public GenericStatusHistoryDisplay(Context context) {
    super(context);
    inflateSubviews();
  }

  public GenericStatusHistoryDisplay(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateSubviews();
  }

  public GenericStatusHistoryDisplay(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    // Inflating with this as root makes the layout's children part of this view, so every lookup
    // below searches them.
    View subviews = View.inflate(this.getContext(), R.layout.generic_status_history_display, this);
    mStatusCardOne = (LinearLayout) subviews.findViewById(R.id.generic_status_card_one);
    mStatusCardTwo = (LinearLayout) subviews.findViewById(R.id.generic_status_card_two);
    mTitle = (TypeFaceTextView) subviews.findViewById(R.id.generic_title_one);
    mDate = (TypeFaceTextView) subviews.findViewById(R.id.generic_date_one);
    mTime = (TypeFaceTextView) subviews.findViewById(R.id.generic_time_one);
    mStatus = (GenericStatusItem) subviews.findViewById(R.id.generic_status_one);
    mDivider = subviews.findViewById(R.id.generic_status_divider);
    mTitleTwo = (TypeFaceTextView) subviews.findViewById(R.id.generic_title_two);
    mDateTwo = (TypeFaceTextView) subviews.findViewById(R.id.generic_date_two);
    mTimeTwo = (TypeFaceTextView) subviews.findViewById(R.id.generic_time_two);
    mStatusTwo = (GenericStatusItem) subviews.findViewById(R.id.generic_status_two);
  }

  public void setStatusOne(String title, String date, String time) {
    // The title is set as given, with no null check, unlike date and time.
    mTitle.setText(title);
    if (date != null) {
      mDate.setText(date);
    } else {
      mDate.setText(DEFAULT_TEXT);
    }
    if (time != null) {
      mTime.setText(time);
    } else {
      mTime.setText(DEFAULT_TEXT);
    }
  }

  public void setStatusTwo(String title, String date, String time) {
    mTitleTwo.setText(title);
    if (date != null) {
      mDateTwo.setText(date);
    } else {
      mDateTwo.setText(DEFAULT_TEXT);
    }
    if (time != null) {
      mTimeTwo.setText(time);
    } else {
      mTimeTwo.setText(DEFAULT_TEXT);
    }
  }

  /**
   * The divider goes with card one; nothing in this class shows a hidden card again.
   */
  public void hideStatusOne() {
    mStatusCardOne.setVisibility(GONE);
    mDivider.setVisibility(GONE);
  }

  public void hideStatusTwo() {
    mStatusCardTwo.setVisibility(GONE);
  }
}
