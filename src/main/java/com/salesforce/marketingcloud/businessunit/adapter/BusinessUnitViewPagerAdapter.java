/*
 * Supplies the pages of the business-unit switcher: Recent, Favorites and All fragments, or only
 * All when the all list is given and there are no recent or favorite units. getTabType maps a page
 * position to a tab, and getItem, getPageTitle and getScrollableViewAtPosition all use that
 * mapping. instantiateItem gives each fragment its list and sets this adapter as its listener, so
 * a unit picked on any page is forwarded to the listener passed to the constructor. The fragment
 * fields are also used to enable or reset the list views on all pages at once.
 */
package com.salesforce.marketingcloud.businessunit.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.businessunit.AllBusinessUnitSwitchingFragment;
import com.salesforce.marketingcloud.businessunit.BusinessUnitSwitchListener;
import com.salesforce.marketingcloud.businessunit.FavoriteBusinessUnitSwitchingFragment;
import com.salesforce.marketingcloud.businessunit.RecentBusinessUnitSwitchingFragment;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.generic.ui.FixedFragmentStatePagerAdapter;
import com.salesforce.marketingcloud.generic.ui.ViewPagerSwipeRefreshLayout;

import java.util.List;

public class BusinessUnitViewPagerAdapter extends FixedFragmentStatePagerAdapter implements ViewPagerSwipeRefreshLayout.ViewPagerSwipeRefreshLayoutAdapterInterface, BusinessUnitSwitchListener {

    private List<BusinessUnit> mFavoriteBusinessUnits;
    private List<BusinessUnit> mRecentBusinessUnits;
    private List<BusinessUnit> mAllBusinessUnits;

    /**
     * These instances are what getItem returns, and instantiateItem replaces them with whichever
     * fragment the superclass actually hands back.
     */
    private RecentBusinessUnitSwitchingFragment mRecentFragment = new RecentBusinessUnitSwitchingFragment();
    private FavoriteBusinessUnitSwitchingFragment mFavoritesFragment = new FavoriteBusinessUnitSwitchingFragment();
    private AllBusinessUnitSwitchingFragment mAllFragment = new AllBusinessUnitSwitchingFragment();

    private BusinessUnitSwitchListener mBusinessUnitSwitchListener;

    /**
     * Set once in the constructor, this flag decides both the page count and the position-to-tab
     * mapping.
     */
    private boolean mOnlyShowAllBUsSection;


    public BusinessUnitViewPagerAdapter(FragmentManager fm, BusinessUnitSwitchListener businessUnitSwitchListener, List<BusinessUnit> allBusinessUnits, List<BusinessUnit> recentBusinessUnits, List<BusinessUnit> favoriteBusinessUnits) {
        super(fm);

        mBusinessUnitSwitchListener = businessUnitSwitchListener;
        mRecentBusinessUnits = recentBusinessUnits;
        mFavoriteBusinessUnits = favoriteBusinessUnits;
        mAllBusinessUnits = allBusinessUnits;

        // For example, a non-null all list with recent null and favorites empty gives true, so
        // only the All page is shown; a null all list always gives false and three pages.
        mOnlyShowAllBUsSection = allBusinessUnits != null && (recentBusinessUnits == null || recentBusinessUnits.size() == 0) && (favoriteBusinessUnits == null || favoriteBusinessUnits.size() == 0);
        // Only the All fragment gets the listener here; every fragment gets it again in
        // instantiateItem.
        mAllFragment.setBusinessUnitSwitchListener(this);
    }

    @Override
    public Fragment getItem(int i) {

        BusinessUnitTab myTab = getTabType(i);

        if (myTab == BusinessUnitTab.RECENT) {
            return mRecentFragment;
        } else if (myTab == BusinessUnitTab.FAVORITES) {
            return mFavoritesFragment;
        } else {
            return mAllFragment;
        }

    }

    private BusinessUnitTab getTabType(int position) {

        // In single-page mode every position maps to ALL.
        if (mOnlyShowAllBUsSection)
            return BusinessUnitTab.ALL;

        // With three pages, 0 is Recent, 1 is Favorites and any other position is All.
        if (position == 0) {
            return BusinessUnitTab.RECENT;
        } else if (position == 1) {
            return BusinessUnitTab.FAVORITES;
        } else
            return BusinessUnitTab.ALL;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        BusinessUnitTab myTab = getTabType(position);


        if (myTab == BusinessUnitTab.RECENT) {
            return MarketingCloudApplication.getContext().getString(R.string.bu_section_title_recent);
        } else if (myTab == BusinessUnitTab.FAVORITES) {
            return MarketingCloudApplication.getContext().getString(R.string.bu_section_title_favorites);
        } else
            return MarketingCloudApplication.getContext().getString(R.string.bu_section_title_all);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The field is pointed at the fragment the superclass returns, so later calls such as
        // getScrollableViewAtPosition and invalidateViews reach the attached fragment, which also
        // gets its list and this adapter as listener.
        Object myFragment = super.instantiateItem(container, position);

        // The classes are compared exactly, so a subclass of these fragments would match no branch
        // and would get no data or listener.
        if (myFragment.getClass() == AllBusinessUnitSwitchingFragment.class) {
            mAllFragment = ((AllBusinessUnitSwitchingFragment) myFragment);
            mAllFragment.setBusinessUnits(mAllBusinessUnits);
            mAllFragment.setBusinessUnitSwitchListener(this);
        } else if (myFragment.getClass() == RecentBusinessUnitSwitchingFragment.class) {
            mRecentFragment = ((RecentBusinessUnitSwitchingFragment) myFragment);
            mRecentFragment.setBusinessUnits(mRecentBusinessUnits);
            mRecentFragment.setBusinessUnitSwitchListener(this);

        } else if (myFragment.getClass() == FavoriteBusinessUnitSwitchingFragment.class) {
            mFavoritesFragment = ((FavoriteBusinessUnitSwitchingFragment) myFragment);
            mFavoritesFragment.setBusinessUnits(mFavoriteBusinessUnits);
            mFavoritesFragment.setBusinessUnitSwitchListener(this);

        }

        return myFragment;
    }


    @Override
    public int getCount() {
        if (mOnlyShowAllBUsSection)
            return 1;
        return 3;
    }

    private enum BusinessUnitTab {
        RECENT, FAVORITES, ALL
    }

    @Override
    public View getScrollableViewAtPosition(int position) {
        BusinessUnitTab myTab = getTabType(position);

        if (myTab == BusinessUnitTab.RECENT) {
            return mRecentFragment.getListView();
        } else if (myTab == BusinessUnitTab.FAVORITES) {
            return mFavoritesFragment.getListView();
        } else {
            return mAllFragment.getListView();
        }
    }


    @Override
    public void businessUnitChanged(BusinessUnit newBusinessUnit) {
        // Forwards a pick from any page to the listener given to the constructor.
        mBusinessUnitSwitchListener.businessUnitChanged(newBusinessUnit);
    }

    public void setScrollViewEnabled(boolean enabled) {
        // A fragment is skipped when it or its list view is null.
        if (mAllFragment != null && mAllFragment.getListView() != null)
            mAllFragment.getListView().setEnabled(enabled);

        if (mFavoritesFragment != null && mFavoritesFragment.getListView() != null)
            mFavoritesFragment.getListView().setEnabled(enabled);

        if (mRecentFragment != null && mRecentFragment.getListView() != null)
            mRecentFragment.getListView().setEnabled(enabled);

    }

    public void invalidateViews() {

        // Resets the list of each fragment that is present.
        if(mAllFragment != null) mAllFragment.resetListView();
        if(mFavoritesFragment != null) mFavoritesFragment.resetListView();
        if(mRecentFragment != null) mRecentFragment.resetListView();
    }
}
