/*
 * Callback invoked when a user selects a business unit to switch to; BusinessUnitSearchActivity
 * implements it.
 */
package com.salesforce.marketingcloud.businessunit;

import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;

public interface BusinessUnitSwitchListener {
    void businessUnitChanged(BusinessUnit businessUnit);
}
