/*
 * Supplies the five automation tabs of a ViewPager, in order: scheduled, running, complete, error
 * and all. Each tab's fragment is created up front with its query type. getItem maps a position to
 * a tab and returns that fragment. instantiateItem swaps in whichever fragment
 * FragmentStatePagerAdapter actually hands back, which may be one restored from saved state, so
 * the fields keep pointing at the live fragment. getTabType, getItem and getPageTitle share the
 * same position-to-tab mapping.
 */
package com.salesforce.marketingcloud.automations;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.generic.ui.TempFragment;

public class AutomationStudioPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fragments are made eagerly, one per tab, and each is replaced in instantiateItem by the
     * instance the pager really uses.
     */
    private AutomationStudioFragment mScheduledFragment = AutomationStudioFragment.newInstance(AutomationQueryType.SCHEDULED);
    private AutomationStudioFragment mRunningFragment = AutomationStudioFragment.newInstance(AutomationQueryType.RUNNING);
    private AutomationStudioFragment mCompletedFragment = AutomationStudioFragment.newInstance(AutomationQueryType.COMPLETE);
    private AutomationStudioFragment mErrorFragment = AutomationStudioFragment.newInstance(AutomationQueryType.ERROR);
    private AutomationStudioFragment mAllFragment = AutomationStudioFragment.newInstance(AutomationQueryType.ALL);

    AutomationStudioPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        AutomationTab tab = getTabType(position);
        if (tab == AutomationTab.SCHEDULED) {
            return mScheduledFragment;
        } else if (tab == AutomationTab.COMPLETE) {
            return mCompletedFragment;
        } else if (tab == AutomationTab.RUNNING) {
            return mRunningFragment;
        } else if (tab == AutomationTab.ERROR) {
            return mErrorFragment;
        } else if (tab == AutomationTab.ALL) {
            return mAllFragment;
        }

        return new TempFragment();
    }

    /**
     * Positions 0 to 3 map to scheduled, running, complete and error. Every other position, 4
     * included, maps to all.
     */
    private AutomationTab getTabType(int position) {
        if (position == 0) {
            return AutomationTab.SCHEDULED;
        } else if (position == 1) {
            return AutomationTab.RUNNING;
        } else if (position == 2) {
            return AutomationTab.COMPLETE;
        } else if (position == 3) {
            return AutomationTab.ERROR;
        } else {
            return AutomationTab.ALL;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from state rather than the one from
        // getItem.
        Object fragment = super.instantiateItem(container, position);
        // An exact class match, so subclasses of AutomationStudioFragment are not tracked.
        if (fragment.getClass() == AutomationStudioFragment.class) {
            AutomationStudioFragment frag = (AutomationStudioFragment) fragment;
            // getType returns what onCreateView read from the arguments. Until that view exists it
            // is null, and the matching field is left unchanged.
            if (frag.getType() != null) {
                if (frag.getType().getStatus().equals(AutomationQueryType.SCHEDULED.getStatus())) {
                    mScheduledFragment = frag;
                } else if (frag.getType().getStatus().equals(AutomationQueryType.RUNNING.getStatus())) {
                    mRunningFragment = frag;
                } else if (frag.getType().getStatus().equals(AutomationQueryType.COMPLETE.getStatus())) {
                    mCompletedFragment = frag;
                } else if (frag.getType().getStatus().equals(AutomationQueryType.ERROR.getStatus())) {
                    mErrorFragment = frag;
                } else if (frag.getType().getStatus().equals(AutomationQueryType.ALL.getStatus())) {
                    mAllFragment = frag;
                }
            }
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AutomationTab tab = getTabType(position);
        if (tab == AutomationTab.SCHEDULED) {
            return MarketingCloudApplication.getContext().getString(R.string.title_tab_scheduled);
        } else if (tab == AutomationTab.COMPLETE) {
            return MarketingCloudApplication.getContext().getString(R.string.title_tab_complete);
        } else if (tab == AutomationTab.RUNNING) {
            return MarketingCloudApplication.getContext().getString(R.string.title_tab_running);
        } else if (tab == AutomationTab.ERROR) {
            return MarketingCloudApplication.getContext().getString(R.string.title_tab_error);
        } else {
            return MarketingCloudApplication.getContext().getString(R.string.title_tab_all);
        }
    }

    @Override
    public int getCount() {
        // Must match the five tabs covered by getTabType.
        return 5;
    }

    private enum AutomationTab {
        SCHEDULED,
        RUNNING,
        COMPLETE,
        ERROR,
        ALL
    }
}
