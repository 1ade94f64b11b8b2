/*
 * Pager adapter with two fixed tabs: position 0 is tracking and any other position is workflow,
 * each backed by one fragment instance. instantiateItem swaps the stored references for the
 * fragments the superclass actually hands out. That way setDetails, the loading calls and the
 * scroll toggling reach the fragments in use. The query type given at construction is passed to
 * the tracking fragment on every setDetails.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.AutomationQueryType;
import com.salesforce.marketingcloud.automations.actions.ActionButtonListener;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationHealth;
import com.salesforce.marketingcloud.generic.ui.FixedFragmentStatePagerAdapter;
import com.salesforce.marketingcloud.generic.ui.ViewPagerSwipeRefreshLayout;

public class AutomationDetailViewPager extends FixedFragmentStatePagerAdapter implements ViewPagerSwipeRefreshLayout.ViewPagerSwipeRefreshLayoutAdapterInterface
{
    /**
     * Created up front so the calls below have a target before any page is instantiated. The
     * tracking fragment keeps details until it has a view.
     */
    private AutomationDetailTrackingFragment mTrackingFragment = new AutomationDetailTrackingFragment();
    private AutomationDetailWorkflowFragment mWorkflowFragment = new AutomationDetailWorkflowFragment();
    private AutomationQueryType mQueryType;

    public AutomationDetailViewPager(FragmentManager fm, AutomationQueryType queryType)
    {
        super(fm);
        this.mQueryType = queryType;
    }

    public boolean isAutomationWorkflowTab(int position)
    {
        return getTabType(position) == AutomationDetailTab.WORKFLOW;
    }

    @Override
    public Fragment getItem(int position)
    {
        if (getTabType(position) == AutomationDetailTab.TRACKING)
        {
            return mTrackingFragment;
        } else
        {
            return mWorkflowFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (getTabType(position) == AutomationDetailTab.TRACKING)
        {
            return MarketingCloudApplication.getContext().getString(R.string.automation_details_tab_tracking);
        } else
        {
            return MarketingCloudApplication.getContext().getString(R.string.automation_details_tab_workflow);
        }
    }

    @Override
    public View getScrollableViewAtPosition(int position)
    {
        if (getTabType(position) == AutomationDetailTab.TRACKING)
        {
            return mTrackingFragment.getScrollView();
        } else
        {
            return mWorkflowFragment.getScrollView();
        }
    }

    @Override
    public int getCount()
    {
        // Fixed at two pages. getTabType maps every position other than 0 to workflow.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The superclass may return a fragment other than the one getItem gave, so the references
        // below are updated from its result.
        Object registedFragment = super.instantiateItem(container, position);

        // keep references to the fragments actually held by the adapter
        if (registedFragment.getClass() == AutomationDetailTrackingFragment.class)
        {
            mTrackingFragment = (AutomationDetailTrackingFragment) registedFragment;
        } else if (registedFragment.getClass() == AutomationDetailWorkflowFragment.class)
        {
            mWorkflowFragment = (AutomationDetailWorkflowFragment) registedFragment;
        }

        return super.instantiateItem(container, position);
    }

    private enum AutomationDetailTab
    { TRACKING, WORKFLOW }

    private AutomationDetailTab getTabType(int position)
    {
        // Position 0 is the only tracking position; every other value, including negative ones,
        // means workflow.
        if (position == 0)
        {
            return AutomationDetailTab.TRACKING;
        } else
        {
            return AutomationDetailTab.WORKFLOW;
        }
    }

    /**
     * Enables or disables scrolling on both tabs together. The null checks skip a tab whose view
     * does not exist yet.
     */
    public void setScrollViewEnabled(boolean isEnabled)
    {
        if (mTrackingFragment.getScrollView() != null)
        {
            mTrackingFragment.getScrollView().setEnabled(isEnabled);
        }

        if (mWorkflowFragment.getScrollView() != null)
        {
            mWorkflowFragment.getScrollView().setEnabled(isEnabled);
        }
    }

    /**
     * The workflow fragment gets clear() before isLoading(), while the tracking fragment only
     * hides its view.
     */
    public void automationDetailsAreLoading()
    {
        if (mTrackingFragment != null)
        {
            mTrackingFragment.isLoading();
        }

        if (mWorkflowFragment != null)
        {
            mWorkflowFragment.clear();
            mWorkflowFragment.isLoading();
        }
    }

    public void automationDetailsHaveLoaded()
    {
        if (mTrackingFragment != null)
        {
            mTrackingFragment.hasLoaded();
        }

        if (mWorkflowFragment != null)
        {
            mWorkflowFragment.hasLoaded();
        }
    }

    /**
     * The tracking fragment gets the query type, health and listener as well. The workflow
     * fragment receives only the automation.
     */
    public void setDetails(Automation automation, AutomationHealth automationHealth, ActionButtonListener actionButtonListener)
    {
        if (mTrackingFragment != null)
        {
            mTrackingFragment.setDetails(mQueryType, automation, automationHealth, actionButtonListener);
        }

        if (mWorkflowFragment != null)
        {
            mWorkflowFragment.setDetails(automation);
        }
    }
}
