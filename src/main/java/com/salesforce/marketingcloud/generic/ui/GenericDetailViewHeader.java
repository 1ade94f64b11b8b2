/*
 * Header view that inflates its layout into itself and shows a header text and a subtitle through
 * setHeader. A null header removes the header view with GONE, while a null time only blanks the
 * subtitle.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class GenericDetailViewHeader extends LinearLayout {
  private TypeFaceTextView mHeaderContent;
  private TypeFaceTextView mSubTitle;

  private GenericStatusItem mStatus;


  public GenericDetailViewHeader(Context context) {
    super(context);
    inflateSubviews();
  }

  public GenericDetailViewHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateSubviews();
  }

  public GenericDetailViewHeader(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    // Inflating with this as root attaches the layout's children here, so the lookups below search
    // this view.
    View subviews = View.inflate(this.getContext(), R.layout.generic_detail_view_header, this);
    mHeaderContent = (TypeFaceTextView) subviews.findViewById(R.id.generic_header_content);
    mSubTitle = (TypeFaceTextView) subviews.findViewById(R.id.generic_header_subtitle);
    mStatus = (GenericStatusItem) subviews.findViewById(R.id.generic_detail_status);
  }

  public void setHeader (String header, String time) {
    if (header != null) {
      mHeaderContent.setText(header);
    } else {
      // GONE also takes the header out of layout, so it uses no space.
      mHeaderContent.setVisibility(GONE);
    }

    if (time != null) {
      mSubTitle.setText(time);
    } else {
      mSubTitle.setText("");
    }
  }
}
