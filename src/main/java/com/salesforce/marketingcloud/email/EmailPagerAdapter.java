/*
 * Supplies the three email tabs to a pager: position 0 is Scheduled, 1 is In Progress, and any
 * other position is Complete. The constructor creates one EmailFragment per tab up front, and
 * getItem returns those fragments. instantiateItem replaces the stored references with whichever
 * fragment the FragmentStatePagerAdapter actually attaches, such as one restored from saved state,
 * matched by its query type.
 */
package com.salesforce.marketingcloud.email;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.StatusQuery.QueryType;
import com.salesforce.marketingcloud.generic.ui.TempFragment;

/**
 * An adapter to create all EmailFragments needed for the email tabs
 */

public class EmailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Created in the constructor and then kept up to date by instantiateItem.
     */
    private EmailFragment mScheduledEmailFragment;
    private EmailFragment mInProgressEmailFragment;
    private EmailFragment mCompletedEmailFragment;

    private enum EmailTab {
        SCHEDULED,
        IN_PROGRESS,
        COMPLETE
    }

    public EmailPagerAdapter(FragmentManager fm) {
        super(fm);
        mScheduledEmailFragment = EmailFragment.newInstance(StatusQuery.QueryType.SCHEDULED);
        mInProgressEmailFragment = EmailFragment.newInstance(StatusQuery.QueryType.IN_PROGRESS);
        mCompletedEmailFragment = EmailFragment.newInstance(StatusQuery.QueryType.COMPLETE);
    }

    @Override
    public Fragment getItem(int position) {
        EmailTab tabType = getTabType(position);
        if (tabType == EmailTab.SCHEDULED) {
            return mScheduledEmailFragment;
        } else if (tabType == EmailTab.IN_PROGRESS) {
            return mInProgressEmailFragment;
        } else if (tabType == EmailTab.COMPLETE) {
            return mCompletedEmailFragment;
        } else {
            return new TempFragment();
        }
    }

    /**
     * Positions other than 0 and 1, including out-of-range ones, map to COMPLETE.
     */
    private EmailTab getTabType(int position) {
        EmailTab tabType;

        if (position == 0) {
            tabType = EmailTab.SCHEDULED;
        } else if (position == 1) {
            tabType = EmailTab.IN_PROGRESS;
        } else {
            tabType = EmailTab.COMPLETE;
        }

        return tabType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The parent class may return a fragment it restored or already holds instead of the one
        // getItem supplied.
        Object obj = super.instantiateItem(container, position);

        // An exact class comparison, so a subclass of EmailFragment would not be matched.
        if (obj.getClass() == EmailFragment.class) {
            EmailFragment fragment = (EmailFragment) obj;
            if (fragment.getType() != null) {
                if (fragment.getType().getStatus().equals(QueryType.SCHEDULED.getStatus())) {
                    mScheduledEmailFragment = fragment;
                } else if (fragment.getType().getStatus().equals(QueryType.COMPLETE.getStatus())) {
                    mCompletedEmailFragment = fragment;
                } else if (fragment.getType().getStatus().equals(QueryType.IN_PROGRESS.getStatus())) {
                    mInProgressEmailFragment = fragment;
                }
            }
        }

        return obj;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence title;
        // The titles follow the same position mapping as getItem.
        EmailTab tabType = getTabType(position);
        if (tabType == EmailTab.SCHEDULED) {
            title = MarketingCloudApplication.getContext().getString(R.string.title_tab_scheduled);
        } else if (tabType == EmailTab.IN_PROGRESS) {
            title = MarketingCloudApplication.getContext().getString(R.string.title_tab_in_progress);
        } else {
            title = MarketingCloudApplication.getContext().getString(R.string.title_tab_complete);
        }

        return title;
    }

    /**
     * Matches the three positions that getTabType tells apart.
     */
    @Override
    public int getCount() {
        // tabs: Scheduled, In Progress, Complete
        return 3;
    }

}
