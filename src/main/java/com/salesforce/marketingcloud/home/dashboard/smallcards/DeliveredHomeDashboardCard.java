/*
 * Small dashboard card that counts the emails in the day list at index 1 of a weekly email
 * performance, and opens the detail screen when selected. The count is fixed when the card is
 * built, so the card must be rebuilt to reflect new data.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import android.content.Context;
import android.content.Intent;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;
import com.salesforce.marketingcloud.home.dashboard.detail.HomeDetailActivity;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class DeliveredHomeDashboardCard implements SmallDashboardCardModelInterface {

    private WeeklyEmailPerformance mData;

    private int mNumberOfEmailsSentYesterday;

    public DeliveredHomeDashboardCard(WeeklyEmailPerformance emailPerformance) {
        mData = emailPerformance;
        init();
    }

    /**
     * The count stays 0 when the day list is null, has fewer than two entries, or holds null at
     * index 1. Otherwise it is that list's size, e.g. 7 items show as "7".
     */
    private void init() {
        mNumberOfEmailsSentYesterday = 0;

        if(mData.getListByDay() != null && mData.getListByDay().size() > 1) {

            if (mData.getListByDay().get(1) != null) {
                mNumberOfEmailsSentYesterday = mData.getListByDay().get(1).size();
            }

        }
    }

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_delivered_card_title);
    }

    @Override
    public String getStatistic() {
        return mNumberOfEmailsSentYesterday +"";
    }

    @Override
    public String getSubtitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_delivered_card_subtitle);
    }

    @Override
    public void onSelected(Context context) {
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_DELIVERED_CARD_SELECTED, null);

        Intent intent = new Intent(context, HomeDetailActivity.class);

        // The whole performance object goes in as an extra, along with selected index 5 and the
        // delivery rate filter, each under a key read from string resources so the detail activity
        // can read them back.
        intent.putExtra(context.getString(R.string.home_detail_by_week_key), mData);

        intent.putExtra(context.getString(R.string.home_detail_selected_index), 5);
        intent.putExtra(context.getString(R.string.home_detail_selected_filter), HomeDataTypes.Email.DELIVERY_RATE);

        context.startActivity(intent);
    }
}
