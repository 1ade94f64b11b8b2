/*
 * Compound card view that inflates a fixed layout into itself and fills seven text fields from a
 * GenericCardModelInterface. All three constructors run the same inflation, so the field lookups
 * are ready before setCard is called. setCard writes every field on each call and turns null
 * values into empty strings, so a card reused for another item shows no leftover text.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class GenericCard extends LinearLayout {
  private TypeFaceTextView mTitle;
  private TypeFaceTextView mDate;
  private TypeFaceTextView mItemTitle;
  private TypeFaceTextView mItemContent;
  private TypeFaceTextView mItemTwoTitle;
  private TypeFaceTextView mItemTwoContent;
  private TypeFaceTextView mTime;

  public GenericCard(Context context) {
    super(context);
    inflateSubviews();
  }

  public GenericCard(Context context, AttributeSet attrs) {
    super(context,attrs);
    inflateSubviews();
  }

  public GenericCard(Context context, AttributeSet attrs, int defStyle){
    super(context,attrs,defStyle);
    inflateSubviews();
  }

  private void inflateSubviews() {
    // Inflating with this as root attaches the layout's children directly to this LinearLayout, so
    // the lookups below find them.
    View subviews = View.inflate(this.getContext(), R.layout.generic_card, this);
    mTitle = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_title);
    mDate = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_date);
    mItemTitle = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_item_title);
    mItemContent = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_item_content);
    mItemTwoTitle = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_item_two_title);
    mItemTwoContent = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_item_two_content);
    mTime = (TypeFaceTextView) subviews.findViewById(R.id.generic_card_time);
  }

  public void setCard(GenericCardModelInterface adapterItem) {
    if (adapterItem.getGenericCardTitle() != null) {
      mTitle.setText(adapterItem.getGenericCardTitle());
    } else {
      mTitle.setText("");
    }

    if (adapterItem.getGenericCardDate() != null) {
      mDate.setText(adapterItem.getGenericCardDate());
    } else {
      mDate.setText("");
    }

    if (adapterItem.getGenericCardItemTitle() != null) {
      mItemTitle.setText(adapterItem.getGenericCardItemTitle());
    } else {
      mItemTitle.setText("");
    }

    if (adapterItem.getGenericCardItemContent() != null) {
      mItemContent.setText(adapterItem.getGenericCardItemContent());
    } else {
      mItemContent.setText("");
    }

    if (adapterItem.getGenericCardItemTwoTitle() != null) {
      mItemTwoTitle.setText(adapterItem.getGenericCardItemTwoTitle());
    } else {
      mItemTwoTitle.setText("");
    }

    if (adapterItem.getGenericCardItemTwoContent() != null) {
      mItemTwoContent.setText(adapterItem.getGenericCardItemTwoContent());
    } else {
      // A null second content also clears the second title, overriding the value written just
      // above.
      mItemTwoTitle.setText("");
      mItemTwoContent.setText("");
    }

    if (adapterItem.getGenericCardTime() != null) {
      mTime.setText(adapterItem.getGenericCardTime());
    } else {
      mTime.setText("");
    }

    // A color of 0 leaves the date view's text color unchanged, so a color set for an earlier item
    // stays on a reused card.
    if (adapterItem.getGenericCardTimeColor() != 0) {
      mDate.setTextColor(adapterItem.getGenericCardTimeColor());
    }
  }
}
