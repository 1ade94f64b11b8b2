/*
 * Binds a favorite-email card model to one reusable list row. The constructor looks up every child
 * view once, and set() then fills them from the model on each bind. Each of the four title/value
 * pairs is shown only when its value getter returns non-null; otherwise both views are hidden.
 * Because rows are recycled, every branch sets visibility explicitly, so a row reused from another
 * email never keeps stale pairs. Tapping the row records the selection through the model and asks
 * the listener to open that email's details.
 */
package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class FavoriteDashboardCardViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout mThisLayout;
    private TypeFaceTextView mTitle;
    private ImageView mStatusImage;
    private TypeFaceTextView mStatus;
    private TypeFaceTextView mDateTitle;
    private TypeFaceTextView mDate;
    private TypeFaceTextView mItemOneTitle;
    private TypeFaceTextView mItemOneText;
    private TypeFaceTextView mItemTwoTitle;
    private TypeFaceTextView mItemTwoText;
    private TypeFaceTextView mItemThreeTitle;
    private TypeFaceTextView mItemThreeText;
    private TypeFaceTextView mItemFourTitle;
    private TypeFaceTextView mItemFourText;
    /**
     * Kept as a field so the click lambda reads the listener from the latest bind.
     */
    private DetailViewSelectedListener mListener;

    public FavoriteDashboardCardViewHolder(@NonNull View itemView) {
        super(itemView);
        inflateSubviews(itemView);
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, so these ids must
     * exist in the row layout before set() runs.
     */
    private void inflateSubviews(@NonNull View inflatedView) {
        mThisLayout = inflatedView.findViewById(R.id.favorite_card_layout);
        mTitle = inflatedView.findViewById(R.id.favorite_card_title);
        mStatusImage = inflatedView.findViewById(R.id.favorite_card_status_image);
        mStatus = inflatedView.findViewById(R.id.favorite_card_status);
        mDateTitle = inflatedView.findViewById(R.id.favorite_card_date_title);
        mDate = inflatedView.findViewById(R.id.favorite_card_date);
        mItemOneTitle = inflatedView.findViewById(R.id.favorite_card_item_title);
        mItemOneText = inflatedView.findViewById(R.id.favorite_card_item_content);
        mItemTwoTitle = inflatedView.findViewById(R.id.favorite_card_item_two_title);
        mItemTwoText = inflatedView.findViewById(R.id.favorite_card_item_two_content);
        mItemThreeTitle = inflatedView.findViewById(R.id.favorite_card_item_three_title);
        mItemThreeText = inflatedView.findViewById(R.id.favorite_card_item_three_content);
        mItemFourTitle = inflatedView.findViewById(R.id.favorite_card_item_four_title);
        mItemFourText = inflatedView.findViewById(R.id.favorite_card_item_four_content);
    }

    public void set(@NonNull FavoriteEmailDashboardCardModelInterface cardModel, @NonNull DetailViewSelectedListener listener) {
        mTitle.setText(cardModel.getFavoriteCardEmailName());
        // The Boolean from the model is unboxed here. GONE, unlike INVISIBLE, also frees the
        // icon's layout space when the email is not complete.
        if (cardModel.getFavoriteCardStatusImage()) {
            mStatusImage.setVisibility(View.VISIBLE);
            SLDSHelper.setIconSuccess(
                    mStatusImage,
                    Icons.UtilityIcons.UtilityCheck,
                    R.dimen.slds_font_size_heading_x_small
            );
        } else {
            mStatusImage.setVisibility(View.GONE);
        }
        mStatus.setText(cardModel.getFavoriteCardStatus());
        mDateTitle.setText(cardModel.getCardDateTitle());
        mDate.setText(cardModel.getFavoriteCardDate());
        // Visibility follows the content getter, so a title is never shown alone. With
        // EmailFavoritesCard, a completed email with a recipient shows the sent-to pair; otherwise
        // a send id shows the job-id pair.
        if (cardModel.getFavoriteCardSendInfoContent() != null) {
            mItemOneTitle.setVisibility(View.VISIBLE);
            mItemOneText.setVisibility(View.VISIBLE);
            mItemOneTitle.setText(cardModel.getFavoriteCardSendInfoTitle());
            mItemOneText.setText(cardModel.getFavoriteCardSendInfoContent());
        } else {
            mItemOneTitle.setVisibility(View.GONE);
            mItemOneText.setVisibility(View.GONE);
        }
        // With EmailFavoritesCard, this content is non-null only for a completed email whose click
        // rate is not -1.0, so unsent emails hide the pair.
        if (cardModel.getFavoriteClickRateContent() != null) {
            mItemTwoTitle.setVisibility(View.VISIBLE);
            mItemTwoText.setVisibility(View.VISIBLE);
            mItemTwoTitle.setText(cardModel.getFavoriteClickRateTitle());
            mItemTwoText.setText(cardModel.getFavoriteClickRateContent());
        } else {
            mItemTwoTitle.setVisibility(View.GONE);
            mItemTwoText.setVisibility(View.GONE);
        }
        if (cardModel.getFavoriteCardDeliveryRateContent() != null) {
            mItemThreeTitle.setVisibility(View.VISIBLE);
            mItemThreeText.setVisibility(View.VISIBLE);
            mItemThreeTitle.setText(cardModel.getFavoriteCardDeliveryRateTitle());
            mItemThreeText.setText(cardModel.getFavoriteCardDeliveryRateContent());
        } else {
            mItemThreeTitle.setVisibility(View.GONE);
            mItemThreeText.setVisibility(View.GONE);
        }
        // EmailFavoritesCard applies no -1.0 check to the CTOR value, so this pair appears for
        // every completed email.
        if (cardModel.getFavoriteCardCTORContent() != null) {
            mItemFourTitle.setVisibility(View.VISIBLE);
            mItemFourText.setVisibility(View.VISIBLE);
            mItemFourTitle.setText(cardModel.getFavoriteCardCTORTitle());
            mItemFourText.setText(cardModel.getFavoriteCardCTORContent());
        } else {
            mItemFourTitle.setVisibility(View.GONE);
            mItemFourText.setVisibility(View.GONE);
        }
        mListener = listener;
        // Replaces any handler from an earlier bind. The lambda captures this bind's cardModel, so
        // a recycled row opens the email it currently shows.
        mThisLayout.setOnClickListener(v -> {
            if (mListener != null) {
                // Runs before navigation, so the usage event is logged before the detail view
                // opens.
                cardModel.onSelected();
                mListener.showEmailDetailView(cardModel.getEmailListItem());
            }
        });
    }
}
