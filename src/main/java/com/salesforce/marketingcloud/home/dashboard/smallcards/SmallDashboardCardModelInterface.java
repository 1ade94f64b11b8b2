/*
 * Model for a small dashboard card: three display strings plus the action run when the card is
 * tapped.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import android.content.Context;

public interface SmallDashboardCardModelInterface {

    public String getTitle();
    public String getStatistic();
    public String getSubtitle();
    public void onSelected(Context context);

}
