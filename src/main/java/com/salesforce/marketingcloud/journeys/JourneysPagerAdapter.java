/*
 * Supplies the four journey tabs of a view pager, mapping positions 0 to 3 to Running, Stopped,
 * Drafts and Finishing, each backed by a JourneysFragment built for that type. The fields start as
 * new fragments, and instantiateItem replaces them with whatever instance the state adapter
 * actually attaches, such as one restored after recreation, so getItem keeps returning the live
 * fragment for each type.
 */
package com.salesforce.marketingcloud.journeys;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.salesforce.marketingcloud.generic.ui.TempFragment;

public class JourneysPagerAdapter extends FragmentStatePagerAdapter {
    private JourneysFragment mRunning = JourneysFragment.newInstance(JourneyType.RUNNING);
    private JourneysFragment mStopped = JourneysFragment.newInstance(JourneyType.STOPPED);
    private JourneysFragment mDrafts = JourneysFragment.newInstance(JourneyType.DRAFTS);
    private JourneysFragment mFinishing = JourneysFragment.newInstance(JourneyType.FINISHING);

    /**
     * Pairs the tab title returned by getName with a status string from getApiStatus; the name
     * also forms part of the fragment's saved-state key.
     */
    public enum JourneyType {
        RUNNING("Running", "Published"),
        STOPPED("Stopped", "Stopped"),
        DRAFTS("Drafts", "Draft"),
        FINISHING("Finishing", "Unpublished");

        String mName;
        String mApiStatus;

        JourneyType(String name, String status) {
            mName = name;
            mApiStatus = status;
        }

        public String getName() {
            return mName;
        }

        public String getApiStatus() {
            return mApiStatus;
        }
    }

    JourneysPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * getTabType only ever returns one of the four types, so each position gets one of the stored
     * fragments.
     */
    @Override
    public Fragment getItem(int position) {
        final JourneyType currentTab = getTabType(position);

        if (currentTab == JourneyType.RUNNING) {
            return mRunning;
        } else if (currentTab == JourneyType.STOPPED) {
            return mStopped;
        } else if (currentTab == JourneyType.DRAFTS) {
            return mDrafts;
        } else if (currentTab == JourneyType.FINISHING) {
            return mFinishing;
        } else {
            return new TempFragment();
        }
    }

    /**
     * Any position other than 0, 1 or 2, including negatives, becomes FINISHING.
     */
    private JourneyType getTabType(int position) {
        if (position == 0) {
            return JourneyType.RUNNING;
        } else if (position == 1) {
            return JourneyType.STOPPED;
        } else if (position == 2) {
            return JourneyType.DRAFTS;
        } else {
            return JourneyType.FINISHING;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment it restored instead of calling getItem;
        // recording it by its type keeps the fields pointing at the instance on screen.
        Object object = super.instantiateItem(container, position);
        if (object.getClass() == JourneysFragment.class) {
            JourneysFragment myFragment = ((JourneysFragment) object);
            if (myFragment.getType() != null) {
                JourneyType type = myFragment.getType();
                if (type == JourneyType.RUNNING) {
                    mRunning = myFragment;
                } else if (type == JourneyType.STOPPED) {
                    mStopped = myFragment;
                } else if (type == JourneyType.DRAFTS) {
                    mDrafts = myFragment;
                } else if (type == JourneyType.FINISHING) {
                    mFinishing = myFragment;
                }

            }
        }
        return object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabType(position).getName();
    }

    @Override
    public int getCount() {
        // Fixed at four to match the positions handled in getTabType.
        return 4;
    }


}
