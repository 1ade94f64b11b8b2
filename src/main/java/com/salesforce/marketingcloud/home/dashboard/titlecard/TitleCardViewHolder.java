/*
 * Binds a title card to the dashboard title row. It sets the title text, then shows or hides the
 * button depending on whether the card has a button label. A button click reports the card's tag
 * to the listener passed to set.
 */
package com.salesforce.marketingcloud.home.dashboard.titlecard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.home.dashboard.detail.TitleCardButtonListener;

public class TitleCardViewHolder extends RecyclerView.ViewHolder {

  private TextView mText;
  private Button mButton;
  private TitleCardButtonListener mListener;

  public TitleCardViewHolder(View itemView) {
    super(itemView);
    inflateSubviews(itemView);
  }

  private void inflateSubviews(View view) {
    mText = view.findViewById(R.id.dashboard_title_text);
    mButton = view.findViewById(R.id.dashboard_title_button);
  }

  /**
   * Each call fully rebinds the row, because recycled holders keep the click handler and
   * visibility from the card they showed before.
   */
  public void set(final TitleCardInterface tci, TitleCardButtonListener listener) {
    mText.setText(tci.getTitle());
    mListener = listener;
    if (tci.getButton() != null) {
      mButton.setVisibility(View.VISIBLE);
      mButton.setText(tci.getButton());
      if (mListener != null) {
        // The lambda captures this card, so a click reports the tag of the most recently bound
        // card.
        mButton.setOnClickListener(view -> mListener.selectedTitleCardButton(tci.getTag()));
      } else {
        // Clearing the handler stops a recycled row from calling a listener from an earlier bind.
        mButton.setOnClickListener(null);
      }
    } else {
      // GONE rather than INVISIBLE, so the hidden button takes no layout space.
      mButton.setVisibility(View.GONE);
    }
  }
}
