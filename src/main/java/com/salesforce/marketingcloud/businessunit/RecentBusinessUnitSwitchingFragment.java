/*
 * Supplies the empty-list title for recent business units and returns null for the empty-list
 * description string.
 */
package com.salesforce.marketingcloud.businessunit;

import com.salesforce.marketingcloud.R;

public class RecentBusinessUnitSwitchingFragment extends BaseBusinessUnitSwitchingFragment {

    @Override
    protected String getEmptyListString(){
        return this.getString(R.string.bu_no_recent);
    }

    @Override
    protected String getEmptyListDescriptionString(){
        return null;
    }

}
