/*
 * Shortens a count to at most one decimal place with a K or M suffix, so 1500 becomes 1.5 plus
 * "K".
 */
package com.salesforce.marketingcloud.core.utilities;

import java.text.DecimalFormat;

public class PrettySmallNumbers
{
    public static String convert(float number)
    {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(1);
        // NaN fails every comparison below, so for NaN the empty string is returned.
        String toReturn = "";

        // Values below 1000, negatives included, are passed unchanged to NumberFormatter.
        if (number < 1000)
        {
            toReturn = NumberFormatter.getFormattedNumber(number);
        }
        else if (number >= 1000 && number < 1000000)
        {
            toReturn = decimalFormat.format(number / 1000) + "K";
        }
        else if (number >= 1000000)
        {
            toReturn = decimalFormat.format(number / 1000000) + "M";
        }

        return toReturn;
    }
}
