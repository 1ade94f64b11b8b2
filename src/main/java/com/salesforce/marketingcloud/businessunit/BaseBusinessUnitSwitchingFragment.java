package com.salesforce.marketingcloud.businessunit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.businessunit.adapter.BusinessUnitListViewAdapter;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;

import java.util.List;

public abstract class BaseBusinessUnitSwitchingFragment extends Fragment
{
	/**
	 * The adapter is built when the fragment is constructed, so the initial highlight reflects the
	 * current unit at that moment, not at view creation.
	 */
	private BusinessUnitListViewAdapter mListViewAdapter = new BusinessUnitListViewAdapter(AppUserSettings.INSTANCE.getCurrentBusinessUnit());
	private BusinessUnitSwitchListener mBusinessUnitSwitchListener;
	private List<BusinessUnit> mAllBusinessUnits;
	private ListView mListView;
	private EmptyListView mEmptyListView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View view = layoutInflater.inflate(R.layout.simple_list_view_fragment, parent, false);

		mListView = (ListView) view.findViewById(R.id.simple_list_view);
		mListView.setAdapter(mListViewAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Clicks before setBusinessUnits is called, or with no listener set, are ignored.
				// The position indexes mAllBusinessUnits directly, so the adapter must show the
				// same list in the same order.
				if (mBusinessUnitSwitchListener != null && mAllBusinessUnits != null)
				{
					final BusinessUnit selectedBu = mAllBusinessUnits.get(position);
					// Tapping the unit that is already current does nothing. The listener is
					// notified before the adapter moves the highlight.
					if (!selectedBu.equals(AppUserSettings.INSTANCE.getCurrentBusinessUnit()))
					{
						mBusinessUnitSwitchListener.businessUnitChanged(selectedBu);
						mListViewAdapter.setSelectedBusinessUnit(selectedBu);
					}
				}
			}
		});

		mEmptyListView = (EmptyListView) view.findViewById(R.id.simple_list_view_empty_list_view);
		// Applies any list given through setBusinessUnits before the view existed.
		updateViewForBusinessUnits();

		return view;
	}

	public ListView getListView()
	{
		return mListView;
	}

	public void resetListView()
	{
		// Moves the highlight back to whichever unit AppUserSettings currently holds.
		mListViewAdapter.setSelectedBusinessUnit(AppUserSettings.INSTANCE.getCurrentBusinessUnit());
	}

	/**
	 * Sets the business units list for the view
	 *
	 * @param businessUnits List of business units to display in the view
	 */
	public void setBusinessUnits(List<BusinessUnit> businessUnits)
	{
		mAllBusinessUnits = businessUnits;
		mListViewAdapter.setBusinessUnits(mAllBusinessUnits);

		updateViewForBusinessUnits();
	}

	/**
	 * Shows/hides the empty list / list view depending on if we have businessUnits to display
	 */
	private void updateViewForBusinessUnits()
	{
		// setBusinessUnits can run before onCreateView. In that case nothing is shown yet, and
		// onCreateView applies the state later.
		if(mListView == null || mEmptyListView == null)
			return;

		// A null list and an empty list both show the empty state.
		if (mAllBusinessUnits == null || mAllBusinessUnits.size() == 0)
			showEmptyListView();
		else
		{
			mListView.setVisibility(View.VISIBLE);
			mEmptyListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the empty list view message
	 */
	private void showEmptyListView()
	{
		mListView.setVisibility(View.GONE);
		mEmptyListView.setVisibility(View.VISIBLE);

		// The subclass supplies both texts. The description may be null.
		mEmptyListView.updateEmptyListView(getEmptyListString(), getEmptyListDescriptionString(), null);
	}

	public void setBusinessUnitSwitchListener(BusinessUnitSwitchListener listener)
	{
		mBusinessUnitSwitchListener = listener;
	}

	/**
	 * Returns the string to display when the business unit list is empty for main text
	 *
	 * @return String to display as the main text when the business unit list is empty
	 */
	protected abstract String getEmptyListString();

	/**
	 * Returns the string to display when the business unit list is empty for subtext
	 *
	 * @return String to display as the subtext when the business unit list is empty
	 */
	protected abstract String getEmptyListDescriptionString();
}
