/*
 * Small dashboard card that compares how many emails in the day list at index 0 have a completed
 * status against how many that list holds. Both counts are taken once in the constructor. The
 * title, and the list position opened on tap, depend on whether the two counts are equal.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

import android.content.Context;
import android.content.Intent;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.EmailActivity;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.detail.EmailStatusHelper;
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;

public class ScheduledHomeDashboardCard implements SmallDashboardCardModelInterface {

    private WeeklyEmailPerformance mData;

    private int mNumberOfEmailsSentToday;
    private int mNumberOfEmailsScheduledForToday;

    public ScheduledHomeDashboardCard(WeeklyEmailPerformance emailPerformance) {
        mData = emailPerformance;
        mNumberOfEmailsSentToday = 0;
        mNumberOfEmailsScheduledForToday = 0;
        init();
    }

    private void init() {

        if(mData.getListByDay() != null && mData.getListByDay().size() > 0) {

            if(mData.getListByDay().get(0) != null) {

                // Every item counts as scheduled, but an item counts as sent only if its raw
                // status, mapped through EmailStatusHelper, is completed. For example, 3 items
                // with 2 completed show "2/3".
                ArrayList<EmailListItem> emailListItems = mData.getListByDay().get(0);
                mNumberOfEmailsScheduledForToday = emailListItems.size();

                EmailInformation.Status status;
                for(EmailListItem emailListItem : emailListItems) {
                    status = EmailStatusHelper.getStatus(emailListItem.getStatus());

                    if(EmailStatusHelper.isCompleted(status)) {
                        mNumberOfEmailsSentToday++;
                    }
                }
            }
        }
    }

    @Override
    public String getTitle() {
        // Equal counts include the no-data case, 0 of 0, which also shows the completed title.
        if(mNumberOfEmailsSentToday == mNumberOfEmailsScheduledForToday) {
            return MarketingCloudApplication.getContext().getString(R.string.home_completed_card_title);
        }

        return MarketingCloudApplication.getContext().getString(R.string.home_scheduled_card_title);
    }

    @Override
    public String getStatistic() {
        return mNumberOfEmailsSentToday +"/" + mNumberOfEmailsScheduledForToday;
    }

    @Override
    public String getSubtitle() {
        return MarketingCloudApplication.getContext().getString(R.string.home_scheduled_card_subtitle);
    }

    @Override
    public void onSelected(Context context) {
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_COMPLETED_CARD_SELECTED, null);

        Intent intent = new Intent(context, EmailActivity.class);

        // Equal counts open the email list at index 2, otherwise at index 0; the usage event
        // logged above is the same either way.
        if(mNumberOfEmailsSentToday == mNumberOfEmailsScheduledForToday) {
            intent.putExtra(context.getString(R.string.home_jump_list_at_index), 2);
        }
        else {
            intent.putExtra(context.getString(R.string.home_jump_list_at_index), 0);
        }

        // With SINGLE_TOP, an EmailActivity already on top of the task receives this intent
        // instead of a new copy being launched.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }
}
