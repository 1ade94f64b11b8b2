/*
 * Binds a medium dashboard card model to a RecyclerView row. The constructor looks up the six
 * views once. set fills the title and both statistic/subtitle pairs from the model, then wires the
 * card's layout so a tap reports that model to the listener.
 */
package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.home.dashboard.smallcards.CardSelectionListener;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class MediumDashboardCardViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout mThisLayout;
    private TypeFaceTextView mTitle;
    private TypeFaceTextView mStatistics;
    private TypeFaceTextView mSubtitle;
    private TypeFaceTextView mStatisticsTwo;
    private TypeFaceTextView mSubtitleTwo;
    private CardSelectionListener mListener;


    public MediumDashboardCardViewHolder(View itemView) {
        super(itemView);

        inflateSubviews(itemView);
    }

    /**
     * Views are looked up once per holder, not on each bind, because RecyclerView reuses holders.
     */
    private void inflateSubviews(View itemView) {

        mThisLayout = itemView.findViewById(R.id.medium_card_layout);
        mTitle = itemView.findViewById(R.id.medium_card_title);
        mStatistics = itemView.findViewById(R.id.medium_card_statistics);
        mSubtitle = itemView.findViewById(R.id.medium_card_subtitle);
        mStatisticsTwo = itemView.findViewById(R.id.medium_card_statistics_two);
        mSubtitleTwo = itemView.findViewById(R.id.medium_card_subtitle_two);

    }

    public void set(final MediumDashboardCardModelInterface card, CardSelectionListener listener) {

        mTitle.setText(card.getTitle());
        mStatistics.setText(card.getStatisticsOne());
        mSubtitle.setText(card.getSubtitleOne());
        mStatisticsTwo.setText(card.getStatisticsTwo());
        mSubtitleTwo.setText(card.getSubtitleTwo());

        mListener = listener;
        // Each bind replaces the previous click listener and captures the final card parameter, so
        // a recycled holder reports the card from its latest bind; with a null listener a tap does
        // nothing.
        mThisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.didSelectMediumCard(card);
                }
            }
        });
    }

}
