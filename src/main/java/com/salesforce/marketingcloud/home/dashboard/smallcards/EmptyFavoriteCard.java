/*
 * Placeholder card model for when there are no favorites. It returns a title and an instruction
 * from string resources through the application context.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

public class EmptyFavoriteCard implements EmptyCardInterface {

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.no_favorites);
    }

    @Override
    public String getInstruction() {
        return MarketingCloudApplication.getContext().getString(R.string.no_favorite_instruction);
    }
}
