/*
 * Binds a small dashboard card model to a RecyclerView row. Three text views are looked up once
 * and filled on each set call, and the row's layout forwards taps to the listener with the bound
 * model.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;

public class SmallDashboardCardViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout rootLayout;
    private TextView title;
    private TextView statistics;
    private TextView subTitle;
    private CardSelectionListener mListener;

    public SmallDashboardCardViewHolder(View itemView) {
        super(itemView);

        inflateSubviews(itemView);
    }

    private void inflateSubviews(View itemView) {

        rootLayout = itemView.findViewById(R.id.small_card_layout);
        title = itemView.findViewById(R.id.small_card_title);
        statistics = itemView.findViewById(R.id.small_card_statistics);
        subTitle = itemView.findViewById(R.id.small_card_subtitle);

    }

    public void set(final SmallDashboardCardModelInterface homeDashboardCardModelInterface, CardSelectionListener listener) {

        title.setText(homeDashboardCardModelInterface.getTitle());
        statistics.setText(homeDashboardCardModelInterface.getStatistic());
        subTitle.setText(homeDashboardCardModelInterface.getSubtitle());

        mListener = listener;
        // The lambda captures the model passed to this set call and replaces any earlier click
        // listener, so a reused holder reports only its current card; with a null listener a tap
        // does nothing.
        rootLayout.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.didSelectSmallCard(homeDashboardCardModelInterface);
            }
        });

    }
}
