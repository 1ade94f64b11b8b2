/*
 * Business unit list variant whose empty state shows only the no-business-units headline, passing
 * null for the description.
 */
package com.salesforce.marketingcloud.businessunit;

import com.salesforce.marketingcloud.R;

public class AllBusinessUnitSwitchingFragment extends BaseBusinessUnitSwitchingFragment
{

	@Override
	protected String getEmptyListString()
	{
		return getString(R.string.bu_no_bus);
	}

	@Override
	protected String getEmptyListDescriptionString()
	{
		return null;
	}
}
