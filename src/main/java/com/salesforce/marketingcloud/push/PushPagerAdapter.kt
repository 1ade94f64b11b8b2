/*
 * Supplies the four pages of the push screen: each page is a PushListFragment created with its
 * position as the tab constant, and getTabNameRes gives its title.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.salesforce.marketingcloud.push

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.push.list.ui.PushListFragment

class PushPagerAdapter(fragmentManager: FragmentManager, private val context: Context) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        const val ACTIVE_TAB = 0
        const val DRAFTS_TAB = 1
        const val INACTIVE_TAB = 2
        const val ALL_TAB = 3

        /**
         * Any position outside 0..3 throws; getCount returns 4, so the pager asks only for valid
         * positions.
         */
        fun getTabNameRes(position: Int) = when (position) {
            ACTIVE_TAB -> R.string.active
            DRAFTS_TAB -> R.string.drafts
            INACTIVE_TAB -> R.string.inactive
            ALL_TAB -> R.string.all
            else -> throw IllegalStateException("Invalid PushListFragment tab position")
        }
    }

    override fun getItem(position: Int): Fragment {
        // The position is passed on as the tab constant, so the constant values must match the
        // page order.
        return PushListFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(getTabNameRes(position))
    }

    override fun getCount(): Int {
        return 4
    }
}
