/*
 * List row view with a title, a description, large and small icons, a right-side image and a
 * progress bar. Inflation hides every part except the title. Of the hidden parts, only the right
 * image can be shown again through this class, by setting a resource or a drawable.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class GenericListItemView extends LinearLayout {
  private TypeFaceTextView mTitleTextView;
  private TypeFaceTextView mDescriptionTextView;

  private ImageView mLargeIconImageView;
  private ImageView mSmallIconImageView;

  private ImageView mRightImage;
  private ProgressBar mProgressBar;

  public GenericListItemView(Context context) {
    super(context);
    inflateSubViews();
  }

  public GenericListItemView(Context context, AttributeSet attrs) {
    super(context,attrs);
    inflateSubViews();
  }

  public GenericListItemView(Context context, AttributeSet attrs, int defStyle){
    super(context,attrs,defStyle);
    inflateSubViews();
  }


  private void inflateSubViews() {
    View subviews = View.inflate(this.getContext(), R.layout.generic_list_item, this);
    mRightImage = (ImageView) subviews.findViewById(R.id.selected_view_container);
    mProgressBar = (ProgressBar) subviews.findViewById(R.id.circular_progress_bar);

    mLargeIconImageView = (ImageView) subviews.findViewById(R.id.generic_list_item_large_icon);
    mSmallIconImageView = (ImageView) subviews.findViewById(R.id.generic_list_item_small_icon);
    mTitleTextView = (TypeFaceTextView) subviews.findViewById(R.id.generic_list_item_text_view_title);
    mDescriptionTextView = (TypeFaceTextView) subviews.findViewById(R.id.generic_list_item_text_view_description);

    // Optional parts start as GONE, so a fresh row shows only its title and leaves no space for
    // the rest.
    mLargeIconImageView.setVisibility(GONE);
    mSmallIconImageView.setVisibility(GONE);

    mDescriptionTextView.setVisibility(GONE);
    mRightImage.setVisibility(GONE);

    mProgressBar.setVisibility(GONE);
  }

  public void setTitleText(String title) {
    mTitleTextView.setText(title);
  }

  /**
   * Each setter also makes the right image visible; nothing here hides it again, so a recycled row
   * keeps showing it.
   */
  public void setRightImageResource(int icon) {
    mRightImage.setImageResource(icon);
    mRightImage.setVisibility(VISIBLE);
  }

  /**
   * Same as setRightImageResource, but takes a Drawable that is already built.
   */
  public void setRightImageDrawable(Drawable drawable) {
    mRightImage.setImageDrawable(drawable);
    mRightImage.setVisibility(VISIBLE);
  }
}
