/*
 * Shows the tracking statistics for one email in three sections: quick stats with a horizontal bar
 * chart, send performance with a pie chart and bounce counts, and unengaged subscriber counts.
 * onCreateView inflates the layout, keeps each row, title and chart in a field, sets the three
 * section titles and hides the tracking card. Every other public method works on those fields, so
 * it can only run once the view exists. The host calls emailTrackingDetailsAreLoading, then
 * setEmailTrackingDetails with the loaded stats, then emailTrackingDetailsHaveLoaded to fade the
 * filled card in. Each count is passed through NumberFormatter before it is shown.
 */
package com.salesforce.marketingcloud.email.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.chart.MCBar;
import com.salesforce.marketingcloud.chart.MCBarChartDataWrapper;
import com.salesforce.marketingcloud.chart.MCChartHelper;
import com.salesforce.marketingcloud.chart.MCHorizontalBarChart;
import com.salesforce.marketingcloud.chart.MCPieChart;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.generic.ui.KeyValueHorizontalListItem;
import com.salesforce.marketingcloud.generic.ui.ListItemTitle;

import java.util.List;

/**
 * This fragment holds the tracking detailed info for a
 * given {@link com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation}
 */

public class EmailDetailTrackingFragment extends Fragment {

    /**
     * Card holding all three sections; it is hidden while loading and faded in by
     * emailTrackingDetailsHaveLoaded.
     */
    private LinearLayout mTrackingLayout;
    /**
     * Outer scroll view, handed to the pager through getScrollView and hidden when no stats are
     * available.
     */
    private ScrollView mScrollView;

    // Email Tracking Quick Stats
    private ListItemTitle mEmailPerformanceTitle;
    private KeyValueHorizontalListItem mTotalDelivered;
    private KeyValueHorizontalListItem mTotalOpens;
    private KeyValueHorizontalListItem mUniqueOpens;
    private KeyValueHorizontalListItem mTotalClicks;
    private KeyValueHorizontalListItem mUniqueClicks;
    private KeyValueHorizontalListItem mUnsubscribed;
    private MCHorizontalBarChart mEmailPerformanceChartLayout;

    // Send Performance
    private ListItemTitle mSendPerformanceTitle;
    private MCPieChart mSendPerformanceChartLayout;
    private KeyValueHorizontalListItem mDelivered;
    private KeyValueHorizontalListItem mHardBounce;
    private KeyValueHorizontalListItem mSoftBounce;
    private KeyValueHorizontalListItem mBlockBounce;

    // Unengaged Subscribers
    private ListItemTitle mUnengagedSubscribersTitle;
    private KeyValueHorizontalListItem mDidNotClick;
    private KeyValueHorizontalListItem mDidNotOpen;
    private KeyValueHorizontalListItem mDidNotDeliver;

    /**
     * Kept so that onDestroy can clear callbacks on the view and drop the reference.
     */
    private View mRootView;

    /**
     * Empty public no-argument constructor, which the framework needs to re-create the fragment
     * after a restore.
     */
    public EmailDetailTrackingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.email_detail_tracking_fragment, container, false);

        mScrollView = (ScrollView) mRootView.findViewById(R.id.email_details_tracking_scroll_view);
        mTrackingLayout = (LinearLayout) mRootView.findViewById(R.id.email_details_tracking_card);
        mEmailPerformanceTitle = (ListItemTitle) mRootView.findViewById(R.id.email_details_email_performance_title);
        mEmailPerformanceTitle.set(getResources().getString(R.string.email_details_email_performance_title));
        mTotalDelivered = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivery_total_delivered);
        mTotalOpens = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivery_total_opens);
        mUniqueOpens = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivery_unique_opens);
        mTotalClicks = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivery_total_clicks);
        mUniqueClicks = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivery_unique_clicks);
        mUnsubscribed = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivery_un_subscribed);
        mEmailPerformanceChartLayout = (MCHorizontalBarChart) mRootView.findViewById(R.id.email_performance_chart_layout);

        mSendPerformanceChartLayout = (MCPieChart) mRootView.findViewById(R.id.send_performance_chart_layout);
        mSendPerformanceTitle = (ListItemTitle) mRootView.findViewById(R.id.email_details_send_performance_title);
        mSendPerformanceTitle.set(getResources().getString(R.string.email_details_send_performance_title));
        mDelivered = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_delivered);
        mHardBounce = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_hard_bounce);
        mSoftBounce = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_soft_bounce);
        mBlockBounce = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_block_bounce);

        mUnengagedSubscribersTitle = (ListItemTitle) mRootView.findViewById(R.id.email_details_unengaged_subscribers_title);
        mUnengagedSubscribersTitle.set(getResources().getString(R.string.email_details_unengaged_subscribers));
        mDidNotClick = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_did_not_click);
        mDidNotOpen = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_did_not_open);
        mDidNotDeliver = (KeyValueHorizontalListItem) mRootView.findViewById(R.id.email_details_did_not_deliver);

        // Hide these while we are loading
        mTrackingLayout.setVisibility(View.GONE);

        return mRootView;
    }

    /**
     * Returns null until onCreateView has run, which is why the pager null-checks the result.
     */
    public View getScrollView() {
        return mScrollView;
    }

    /**
     * Only hides the card; the old values stay in the rows until setEmailTrackingDetails replaces
     * them.
     */
    public void emailTrackingDetailsAreLoading() {
        mTrackingLayout.setVisibility(View.GONE);
    }

    public void emailTrackingDetailsHaveLoaded() {
        // Counterpart to emailTrackingDetailsAreLoading; it brings back the card hidden there or
        // in onCreateView.
        LayoutAnimations.fadeInView(mTrackingLayout);
    }

    /**
     * A null stats object hides the whole scroll view and shows a toast instead of filling any
     * rows. A non-null one makes the scroll view visible again, undoing an earlier null call,
     * before filling all three sections.
     */
    public void setEmailTrackingDetails(EmailLookupStats emailTrackingLookupStats) {
        if (emailTrackingLookupStats != null) {
            mScrollView.setVisibility(View.VISIBLE);
            setEmailPerformance(emailTrackingLookupStats);
            setSendPerformance(emailTrackingLookupStats);
            setUnengagedSubscribers(emailTrackingLookupStats);
        } else {
            mScrollView.setVisibility(View.GONE);
            PrettyToast.show(R.string.email_tracking_removed);
        }
    }

    /**
     * Fills the quick stats rows from the delivered, opened, clicked and unsubscribed counts, and
     * the unique opens and clicks nested under them. Total opens and total clicks use the
     * three-argument set with an empty third string; the other rows use the two-argument form.
     */
    private void setEmailPerformance(EmailLookupStats emailTrackingLookupStats) {
        mTotalDelivered.set(getResources().getString(R.string.email_details_total_delivered_title),
                            NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getDelivered().getCount()));

        mTotalOpens.set(getResources().getString(R.string.email_details_total_opens_title),
                        NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getOpened().getCount()), "");

        mUniqueOpens.set(getResources().getString(R.string.email_details_chart_unique_opens),
                         NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getOpened().getUnique().getCount()));

        mTotalClicks.set(getResources().getString(R.string.email_details_total_clicks_title),
                         NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getClicked().getCount()), "");

        mUniqueClicks.set(getResources().getString(R.string.email_details_chart_unique_clicks),
                          NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getClicked().getUnique().getCount()));

        mUnsubscribed.set(getResources().getString(R.string.email_details_unsubscribe_title),
                          NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getUnsubscribed().getCount()));

        // The context is null when the fragment is not attached. In that case only the chart is
        // skipped, and the rows set above keep their values.
        if (getContext() != null) {
            List<MCBar> barDataset = MCChartHelper.createEmailPerformanceBarList(getContext(),
                                                                                 emailTrackingLookupStats);
            mEmailPerformanceChartLayout.populateChart(new MCBarChartDataWrapper(barDataset));
        }


    }

    /**
     * Delivered, hard, total soft and blocked bounce counts go into the rows. The pie chart is
     * built by MCChartHelper from the same stats object, so rows and chart show the same source
     * data.
     */
    private void setSendPerformance(EmailLookupStats emailTrackingLookupStats) {
        mDelivered.set(getContext().getString(R.string.email_details_chart_delivered),
                       NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getDelivered().getCount()));
        mHardBounce.set(getContext().getString(R.string.email_details_chart_hard_bounce),
                        NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getBounced().getHard()));
        mSoftBounce.set(getContext().getString(R.string.email_details_chart_soft_bounce),
                        NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getBounced().getTotalSoft()));
        mBlockBounce.set(getContext().getString(R.string.email_details_chart_block_bounce),
                         NumberFormatter.getFormattedNumber(emailTrackingLookupStats.getBounced().getBlocked()));

        mSendPerformanceChartLayout.populateChart(MCChartHelper.createEmailSendPerformancePieData(getContext(),
                                                                                                  emailTrackingLookupStats));

    }

    /**
     * These counts come from the derived didNotClick, didNotOpen and didNotDeliver methods on the
     * stats, not from a single raw count field.
     */
    private void setUnengagedSubscribers(EmailLookupStats emailTrackingLookupStats) {
        mDidNotClick.set(getContext().getString(R.string.email_details_chart_did_not_click),
                         NumberFormatter.getFormattedNumber(emailTrackingLookupStats.didNotClick()));
        mDidNotOpen.set(getContext().getString(R.string.email_details_chart_did_not_open),
                        NumberFormatter.getFormattedNumber(emailTrackingLookupStats.didNotOpen()));
        mDidNotDeliver.set(getContext().getString(R.string.email_details_chart_did_not_deliver),
                           NumberFormatter.getFormattedNumber(emailTrackingLookupStats.didNotDeliver()));
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The root view is null if onCreateView never ran, or if this block already ran.
        if (mRootView != null) {
            mRootView.removeCallbacks(null);
            // Dropping the reference keeps the destroyed fragment from holding on to its view
            // hierarchy.
            mRootView = null;
        }
    }
}
