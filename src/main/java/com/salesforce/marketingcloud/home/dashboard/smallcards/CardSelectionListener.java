/*
 * Receives taps from card view holders, with one method for small card models and one for medium
 * ones.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import com.salesforce.marketingcloud.home.dashboard.mediumcards.MediumDashboardCardModelInterface;

public interface CardSelectionListener {

    public void didSelectSmallCard(SmallDashboardCardModelInterface smallCard);

    public void didSelectMediumCard(MediumDashboardCardModelInterface mediumCard);

}
