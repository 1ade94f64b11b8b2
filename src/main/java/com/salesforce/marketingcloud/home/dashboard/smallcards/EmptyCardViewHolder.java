/*
 * Holds the two text views of a placeholder card and fills them from an EmptyCardInterface model,
 * looking the views up once when the holder is created.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class EmptyCardViewHolder extends RecyclerView.ViewHolder {

    private TypeFaceTextView mText;
    private TypeFaceTextView mTextInstruction;


    public EmptyCardViewHolder(View itemView) {
        super(itemView);

        inflateSubviews(itemView);
    }

    private void inflateSubviews(View itemView) {

        mText = itemView.findViewById(R.id.empty_favorite_content);
        mTextInstruction = itemView.findViewById(R.id.empty_favorite_instruction);

    }

    /**
     * Each bind overwrites both texts, so a recycled holder never keeps the previous card's text.
     */
    public void set(EmptyCardInterface card) {

        mText.setText(card.getTitle());
        mTextInstruction.setText(card.getInstruction());

    }

}
