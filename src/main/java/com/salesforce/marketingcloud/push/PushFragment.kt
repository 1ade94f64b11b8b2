/*
 * Shows the push screen: it inflates its layout, makes the toolbar's back arrow call the host
 * activity's onBackPressed, and sets the subtitle to the current business unit's name when both
 * the unit and its name are non-null. It then binds a four-page ViewPager to a TabLayout through
 * PushPagerAdapter, built on childFragmentManager so the list pages belong to this fragment.
 */
package com.salesforce.marketingcloud.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.core.AppUserSettings

class PushFragment : Fragment() {

    companion object {
        fun newInstance(): PushFragment {
            return PushFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_push, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        AppUserSettings.INSTANCE.currentBusinessUnit?.let {
            it.name?.let { requireView().findViewById<Toolbar>(R.id.toolbar).setSubtitle(it) }
        }

        // With four pages, a limit of 3 puts every page within reach of the current one, so no
        // page is torn down once it has been created.
        requireView().findViewById<ViewPager>(R.id.pushTabsViewPager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.pushTabsViewPager).adapter =
                PushPagerAdapter(childFragmentManager, view.context)
        // The tab labels come from the adapter's getPageTitle, so the tabs follow the adapter's
        // page order.
        requireView().findViewById<TabLayout>(R.id.pushTabLayout).setupWithViewPager(requireView().findViewById(R.id.pushTabsViewPager))
    }
}
