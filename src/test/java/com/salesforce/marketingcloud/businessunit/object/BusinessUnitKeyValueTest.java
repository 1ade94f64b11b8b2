/*
 * Parses a key-value response with Gson and passes its recent and favourite id lists to
 * BusinessUnitKeyValueHelper along with the known units. It checks that ids map to units in their
 * stored order, that ids with no matching unit are dropped, and that an empty list or missing key
 * gives an empty result.
 */
package com.salesforce.marketingcloud.businessunit.object;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recents and favourites of the unit screen, read from the user's key-values (N1). */
public class BusinessUnitKeyValueTest {

    @Test
    public void recentsAndFavouritesKeepTheStoredOrderOfKnownUnits() {
        GetUserKeyValuesResponse values = new Gson().fromJson("{\"items\":[{\"key\":\"context-switcher-recent\",\"value\":\"[105,999,101]\"},"
                + "{\"key\":\"context-switcher-favorite\",\"value\":\"[]\"}]}", GetUserKeyValuesResponse.class);
        List<BusinessUnit> all = Arrays.asList(unit(101), unit(105));

        // Recent ids 105, 999, 101 against units 101 and 105 give 105 then 101. 999 has no unit
        // and is dropped, and the stored order wins over the order of all.
        assertEquals(Arrays.asList(all.get(1), all.get(0)), BusinessUnitKeyValueHelper.getBusinessUnitsFromValues(values.getRecentBusinessUnits(), all));
        assertTrue(BusinessUnitKeyValueHelper.getBusinessUnitsFromValues(values.getFavoriteBusinessUnits(), all).isEmpty());
        GetUserKeyValuesResponse none = new Gson().fromJson("{\"items\":[]}", GetUserKeyValuesResponse.class);
        assertTrue(BusinessUnitKeyValueHelper.getBusinessUnitsFromValues(none.getRecentBusinessUnits(), all).isEmpty());
    }

    private static BusinessUnit unit(long id) {
        return new BusinessUnit(id, 100, "Unit " + id, 0, "BUSINESS_UNIT", false, true);
    }
}
