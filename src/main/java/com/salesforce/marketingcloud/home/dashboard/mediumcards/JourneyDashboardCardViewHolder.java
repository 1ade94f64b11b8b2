/*
 * Binds a journey card model to a reusable list row. The constructor resolves the child views
 * once, and set() copies the name, status and date directly. It then shows each of the entries,
 * version and goal pairs only when that pair's value getter returns non-null, and hides both views
 * otherwise. Tapping the row passes the bound journey to the listener's journey detail view.
 */
package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class JourneyDashboardCardViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout mJourneyHomeCardLayout;
    private TypeFaceTextView mTitle;
    private TypeFaceTextView mStatus;
    private TypeFaceTextView mDateTitle;
    private TypeFaceTextView mDate;
    private TypeFaceTextView mEntriesTitle;
    private TypeFaceTextView mEntriesText;
    private TypeFaceTextView mVersionTitle;
    private TypeFaceTextView mVersionText;
    private TypeFaceTextView mGoalTitle;
    private TypeFaceTextView mGoalText;
    /**
     * Kept as a field so the click lambda reads the listener set by the latest bind.
     */
    private DetailViewSelectedListener mListener;

    public JourneyDashboardCardViewHolder(@NonNull View itemView) {
        super(itemView);
        inflateSubviews(itemView);
    }

    private void inflateSubviews(@NonNull View inflatedView) {
        mJourneyHomeCardLayout = inflatedView.findViewById(R.id.journey_home_card_layout);
        mTitle = inflatedView.findViewById(R.id.journey_home_card_title);
        mStatus = inflatedView.findViewById(R.id.journey_home_card_status);
        mDateTitle = inflatedView.findViewById(R.id.journey_home_card_date_title);
        mDate = inflatedView.findViewById(R.id.journey_home_card_date);
        mEntriesTitle = inflatedView.findViewById(R.id.journey_home_card_entries_title);
        mEntriesText = inflatedView.findViewById(R.id.journey_home_card_entries_content);
        mVersionTitle = inflatedView.findViewById(R.id.journey_home_card_version_title);
        mVersionText = inflatedView.findViewById(R.id.journey_home_card_version_content);
        mGoalTitle = inflatedView.findViewById(R.id.journey_home_card_goal_title);
        mGoalText = inflatedView.findViewById(R.id.journey_home_card_goal_content);
    }

    public void set(@NonNull JourneyDashboardCardModelInterface cardModel, @NonNull DetailViewSelectedListener listener) {
        mTitle.setText(cardModel.getJourneyName());
        mStatus.setText(cardModel.getJourneyCardStatus());
        mDateTitle.setText(cardModel.getCardDateTitle());
        // Set without a visibility check. With JourneyDashboardCard, a journey with no published
        // date yields an empty string, which blanks the view instead of hiding it.
        mDate.setText(cardModel.getJourneyCardDate());
        if (cardModel.getJourneyEntries() != null) {
            mEntriesTitle.setVisibility(View.VISIBLE);
            mEntriesText.setVisibility(View.VISIBLE);
            mEntriesTitle.setText(cardModel.getJourneyEntriesTitle());
            mEntriesText.setText(cardModel.getJourneyEntries());
        } else {
            mEntriesTitle.setVisibility(View.GONE);
            mEntriesText.setVisibility(View.GONE);
        }
        if (cardModel.getJourneyVersion() != null) {
            mVersionTitle.setVisibility(View.VISIBLE);
            mVersionText.setVisibility(View.VISIBLE);
            mVersionTitle.setText(cardModel.getJourneyVersionTitle());
            mVersionText.setText(cardModel.getJourneyVersion());
        } else {
            mVersionTitle.setVisibility(View.GONE);
            mVersionText.setVisibility(View.GONE);
        }
        // With JourneyDashboardCard, the goal value is "--" for draft journeys and "N/A" when no
        // goal is defined. The pair therefore stays visible in both cases and hides only when the
        // card holds no journey.
        if (cardModel.getJourneyGoalAttainment() != null) {
            mGoalTitle.setVisibility(View.VISIBLE);
            mGoalText.setVisibility(View.VISIBLE);
            mGoalTitle.setText(cardModel.getJourneyGoalTitle());
            mGoalText.setText(cardModel.getJourneyGoalAttainment());
        } else {
            mGoalTitle.setVisibility(View.GONE);
            mGoalText.setVisibility(View.GONE);
        }

        mListener = listener;
        // No model selection hook runs here. The lambda captures this bind's cardModel, so a
        // recycled row opens the journey it now shows.
        mJourneyHomeCardLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.showJourneyDetailView(cardModel.getJourney());
            }
        });
    }
}
