/*
 * Turns a user key/value entry whose value is a bracketed, comma-separated list of account ids
 * into the matching BusinessUnit objects from a given list.
 */
package com.salesforce.marketingcloud.businessunit.object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessUnitKeyValueHelper {

    /**
     * The result follows the order of the ids, not of businessUnits. An id with no matching unit
     * is dropped, only the first unit with that id is taken, and a repeated id adds that unit
     * twice. For example "[12,34]" against units 34 and 12 gives [unit 12, unit 34].
     */
    public static List<BusinessUnit> getBusinessUnitsFromValues(UserKeyValue userKeyValue, List<BusinessUnit> businessUnits) {
        List<BusinessUnit> list = new ArrayList<>();
        List<String> accountIds = convertStringToListOfStrings(userKeyValue);

        for (String id : accountIds) {
            for (BusinessUnit unit : businessUnits) {
                String accountId = Long.toString(unit.getAccountId());
                if (accountId.equals(id)) {
                    list.add(unit);
                    break;
                }
            }
        }

        return list;
    }

    private static List<String> convertStringToListOfStrings(UserKeyValue value) {
        List<String> list = new ArrayList<>();
        if (value != null && value.getValue() != null) {
            String string = value.getValue();
            // Whitespace is not trimmed, so "[12, 34]" yields " 34", which matches no unit. "[]"
            // yields one empty string, which also matches nothing. A null entry or null value
            // gives an empty list.
            string = string.replaceAll("\\[", "").replaceAll("\\]", "");
            String[] array = string.split(",");
            list = Arrays.asList(array);
        }
        return list;
    }
}
