/*
 * Pager adapter that supplies the email detail tabs: a tracking tab at position 0 and a details
 * tab at position 1, or only the details tab when tracking is hidden. The hideTracking flag is
 * fixed in the constructor, and every method branches on it, since the tracking fragment only
 * exists when tracking is shown. The adapter keeps references to both fragments and swaps them for
 * the instances the fragment manager actually returns in instantiateItem. It forwards loading
 * state and loaded data to those fragments, and gives the swipe-refresh layout the scrollable view
 * for each page.
 */
package com.salesforce.marketingcloud.email.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailPreview;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListPair;
import com.salesforce.marketingcloud.generic.ui.FixedFragmentStatePagerAdapter;
import com.salesforce.marketingcloud.generic.ui.ViewPagerSwipeRefreshLayout;

import java.util.List;

/**
 * View Pager for the Email Details page
 */

public class EmailDetailViewPager extends FixedFragmentStatePagerAdapter implements ViewPagerSwipeRefreshLayout.ViewPagerSwipeRefreshLayoutAdapterInterface {
    /**
     * Assigned once from a primitive in the constructor, so it is never null when unboxed in the
     * checks below.
     */
    private Boolean mHideTracking;
    /**
     * Stays null when tracking is hidden; each use is guarded by mHideTracking.
     */
    private EmailDetailTrackingFragment mEmailDetailTrackingFragment;
    /**
     * Always created in the constructor, so it exists in both modes.
     */
    private EmailDetailFragment mEmailDetailFragment;

    // Hardcoded for number of tabs and types
    private enum EmailDetailTabs {
        TRACKING,
        DETAILS
    }

    public EmailDetailViewPager(FragmentManager emailFragmentManager, boolean hideTracking) {
        super(emailFragmentManager);
        // When tracking is hidden, no tracking fragment is created
        mHideTracking = hideTracking;
        if (!mHideTracking) {
            mEmailDetailTrackingFragment = new EmailDetailTrackingFragment();
        }
        mEmailDetailFragment = new EmailDetailFragment();
    }

    /**
     * With tracking shown, position 0 returns the tracking fragment and position 1 the details
     * fragment. With tracking hidden, position 0 returns the details fragment.
     */
    @Override
    public Fragment getItem(int position) {
        EmailDetailTabs emailTabStates = getTabType(position);
        if (!mHideTracking) {
            if (emailTabStates == EmailDetailTabs.TRACKING) {
                return mEmailDetailTrackingFragment;
            } else {
                return mEmailDetailFragment;
            }
        } else {
            // When tracking is hidden, only 1 tab is present
            return mEmailDetailFragment;
        }
    }

    /**
     * Helper method to know when we are on Email Detail Tab
     * @param position tab position
     * @return is email detail tab
     */
    public boolean isEmailDetailsTab(int position) {
        // With tracking hidden this returns false, even though the only tab is the details tab.
        if (mHideTracking) {
            return false;
        } else {
            EmailDetailTabs emailTabState = getTabType(position);
            return emailTabState == EmailDetailTabs.DETAILS;
        }
    }

    @Override
    public int getCount() {
        // Must agree with getTabType: two positions when tracking is shown, one when hidden.
        return mHideTracking ? 1 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        EmailDetailTabs emailTabStates = getTabType(position);
        if (!mHideTracking) {
            if (emailTabStates == EmailDetailTabs.TRACKING) {
                return MarketingCloudApplication.getContext().getString(R.string.title_email_details_tab_tracking);
            } else {
                return MarketingCloudApplication.getContext().getString(R.string.title_email_details_tab_details);
            }
        }
        // When tracking is hidden, only 1 tab is present
        else {
            return MarketingCloudApplication.getContext().getString(R.string.title_email_details_tab_details);
        }
    }

    /**
     * Used by the swipe-refresh layout. It can return null before the fragment's view has been
     * created.
     */
    @Override
    public View getScrollableViewAtPosition(int position) {
        EmailDetailTabs emailTabStates = getTabType(position);
        if (!mHideTracking) {
            if (emailTabStates == EmailDetailTabs.TRACKING) {
                return mEmailDetailTrackingFragment.getScrollView();
            } else {
                return mEmailDetailFragment.getScrollView();
            }
        } else {
            // When tracking is hidden, only 1 tab is present
            return mEmailDetailFragment.getScrollView();
        }
    }

    /**
     * Enables or disables both scroll views at once. The tracking one is only touched when that
     * fragment exists.
     */
    public void setScrollViewEnabled(boolean isEnabled) {
        // Views can be destroyed at any time so null check is needed
        if (mEmailDetailFragment.getScrollView() != null) {
            mEmailDetailFragment.getScrollView().setEnabled(isEnabled);
        }

        if (!mHideTracking && mEmailDetailTrackingFragment.getScrollView() != null) {
            mEmailDetailTrackingFragment.getScrollView().setEnabled(isEnabled);
        }
    }

    /**
     * With tracking shown, any position other than 0 maps to DETAILS. For example, position 1
     * gives DETAILS and position 0 gives TRACKING.
     */
    private EmailDetailTabs getTabType(int position) {
        if (!mHideTracking) {
            return position == 0 ? EmailDetailTabs.TRACKING : EmailDetailTabs.DETAILS;
        } else {
            return EmailDetailTabs.DETAILS;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, the fragment manager can return fragment instances other than those
        // built in the constructor. The fields are pointed at whatever it returns, so forwarded
        // calls reach the fragments actually on screen. The check uses exact class equality, so a
        // subclass would not match either branch.
        Object fragment = super.instantiateItem(container, position);
        /* This allows storing of the reference to the fragment for later use. */
        if (fragment.getClass() == EmailDetailTrackingFragment.class) {
            if (!mHideTracking) {
                mEmailDetailTrackingFragment = (EmailDetailTrackingFragment) fragment;
            }
        } else if (fragment.getClass() == EmailDetailFragment.class) {
            mEmailDetailFragment = (EmailDetailFragment) fragment;
        }
        return super.instantiateItem(container, position);
    }

    /**
     * Forwards the loading state to every fragment that exists in the current mode.
     */
    public void emailDetailsAreLoading() {
        if (!mHideTracking) {
            mEmailDetailTrackingFragment.emailTrackingDetailsAreLoading();
        }
        mEmailDetailFragment.emailDetailsAreLoading();
    }

    /**
     * Mirrors emailDetailsAreLoading; it tells each existing fragment that loading has finished.
     */
    public void emailDetailsHaveLoaded() {
        if (!mHideTracking) {
            mEmailDetailTrackingFragment.emailTrackingDetailsHaveLoaded();
        }
        mEmailDetailFragment.emailDetailsHaveLoaded();
    }

    /**
     * Only the details fragment receives these values. Tracking stats reach the tracking tab
     * separately through setEmailTracking.
     */
    public void setEmailDetails(EmailInformation emailInformation,
                                EmailLookupStats emailTrackingLookupStats,
                                EmailInformation.Status emailStatus,
                                EmailPreviewRequestedListener emailPreviewRequestedListener,
                                EmailActionListener emailActionListener) {
        if (mEmailDetailFragment != null) {
            mEmailDetailFragment.setDetailCard(emailInformation,
                                               emailTrackingLookupStats,
                                               emailStatus,
                                               emailPreviewRequestedListener,
                                               emailActionListener);
        }
    }

    /**
     * Like the other setters here, this does nothing when the details fragment reference is null.
     */
    public void setSubscriberList(List<EmailSubscriberListPair> emailSubscriberList) {
        if (mEmailDetailFragment != null) {
            mEmailDetailFragment.setEmailSubscriberList(emailSubscriberList);
        }
    }

    public void setDataExtension(DataExtensionContactsResponse dataExtensionRowResponse, EmailInformation emailInformation) {
        if (mEmailDetailFragment != null) {
            mEmailDetailFragment.setEmailDataExtensionList(dataExtensionRowResponse, emailInformation);
        }
    }

    public void setEmailThumbnail(EmailThumbnailPreview emailThumbnailPreview) {
        if (mEmailDetailFragment != null) {
            mEmailDetailFragment.setEmailThumbnail(emailThumbnailPreview);
        }
    }

    /**
     * A null stats object is passed through as-is. The tracking fragment then hides its scroll
     * view and shows a toast.
     */
    public void setEmailTracking(EmailLookupStats emailTrackingLookupStats) {
        if (!mHideTracking) {
            mEmailDetailTrackingFragment.setEmailTrackingDetails(emailTrackingLookupStats);
        }
    }
}
