/*
 * Formats numbers and percentages with DecimalFormat and NumberFormat in the default locale,
 * showing NaN as zero and marking values that round onto 0 or 100 without equalling them.
 */
@file:JvmName("NumberFormatter")

package com.salesforce.marketingcloud.core.utilities

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun getFormattedNumber(number: Any): String {
    val numberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
    return numberFormat.format(number)
}

fun getPercentageString(value: Float, decimalPlaces: Int): String {
    var s =
        DecimalFormat().apply { maximumFractionDigits = decimalPlaces }.format(value).toString()
    // NaN is checked after formatting, so whatever DecimalFormat produced for it is replaced with
    // 0.
    if (value.isNaN()) {
        s = "0"
    }
    return "$s%"
}

fun getFormattedPercentageStringMax100(value: Float): String {
    var s: String
    if (value.isNaN()) {
        return "0%"
    } else {
        val decimalFormat = DecimalFormat().apply { maximumFractionDigits = 2 }
        s = decimalFormat.format(value).toString()
        var pre = ""
        // Example: 99.996 rounds to "100" at two decimals, so it shows ">99.99%", and 0.004 rounds
        // to "0", so it shows "<0.01%".
        if (s == "100" && value != 100f) {
            pre = ">"
            s = decimalFormat.format(99.99)
        } else if (s == "0" && value != 0f) {
            pre = "<"
            s = decimalFormat.format(0.01)
        }
        s = "$pre$s"
    }
    return "$s%"
}
