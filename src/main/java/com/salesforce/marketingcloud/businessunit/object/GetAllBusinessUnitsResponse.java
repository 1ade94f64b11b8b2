/*
 * A Gson-mapped response whose "items" array becomes the business-unit list. The list is null if
 * the JSON has no items.
 */
package com.salesforce.marketingcloud.businessunit.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAllBusinessUnitsResponse implements Serializable {

    @SerializedName("items")
    private List<BusinessUnit> mBusinessUnits;

    public List<BusinessUnit> getBusinessUnits() {
        return mBusinessUnits;
    }
}
