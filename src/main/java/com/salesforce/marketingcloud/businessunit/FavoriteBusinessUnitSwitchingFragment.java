/*
 * Configures the base switching fragment only by the title and description strings it shows when
 * there are no favorite business units.
 */
package com.salesforce.marketingcloud.businessunit;

import com.salesforce.marketingcloud.R;

public class FavoriteBusinessUnitSwitchingFragment extends BaseBusinessUnitSwitchingFragment {

    @Override
    protected String getEmptyListString(){
        return this.getString(R.string.bu_no_favorites);
    }

    @Override
    protected String getEmptyListDescriptionString(){
        return this.getString(R.string.bu_no_favorites_description);
    }



}
