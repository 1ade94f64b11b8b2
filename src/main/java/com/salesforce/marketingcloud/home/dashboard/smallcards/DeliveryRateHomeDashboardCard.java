/*
 * Small dashboard card that shows a percentage computed by the weekly email performance for the
 * day at index 1. When selected, it opens the detail screen on the delivery rate filter. The rate
 * is computed once in the constructor.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import android.content.Context;
import android.content.Intent;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;
import com.salesforce.marketingcloud.home.dashboard.detail.HomeDetailActivity;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

public class DeliveryRateHomeDashboardCard implements SmallDashboardCardModelInterface {

    private WeeklyEmailPerformance mData;

    private float mDeliveryRateYesterday;

    public DeliveryRateHomeDashboardCard(WeeklyEmailPerformance emailPerformance) {
        mData = emailPerformance;
        // This stays 0 unless the checks in init pass, so missing data shows as a zero percentage
        // instead of failing.
        mDeliveryRateYesterday = 0;
        init();
    }

    private void init() {

        // calculateBy runs only when the day list has at least two entries and the one at index 1
        // is non-null, which keeps get(1) in range.
        if(mData.getListByDay() != null && mData.getListByDay().size() > 1) {

            if (mData.getListByDay().get(1) != null) {
                mDeliveryRateYesterday = mData.calculateBy(HomeDataTypes.Email.DELIVERY_RATE, 1);
            }

        }
    }

    @Override
    public String getTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_delivery_rate_card_title);
    }

    @Override
    public String getStatistic() {
        // NumberFormatter turns the float into display text; the field still holds 0 if no rate
        // was computed.
        return NumberFormatter.getFormattedPercentageStringMax100(mDeliveryRateYesterday);
    }

    @Override
    public String getSubtitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_delivery_rate_card);
    }

    @Override
    public void onSelected(Context context) {
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_DELIVERY_RATE_CARD_SELECTED, null);

        Intent intent = new Intent(context, HomeDetailActivity.class);

        // These are the same extras the delivered card sends: the performance object, selected
        // index 5 and the delivery rate filter, keyed by string resources.
        intent.putExtra(context.getString(R.string.home_detail_by_week_key), mData);

        intent.putExtra(context.getString(R.string.home_detail_selected_index), 5);
        intent.putExtra(context.getString(R.string.home_detail_selected_filter), HomeDataTypes.Email.DELIVERY_RATE);

        context.startActivity(intent);
    }
}
