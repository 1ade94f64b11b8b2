package com.salesforce.marketingcloud.chart

import androidx.annotation.StringRes

/**
 * Class representing a label for the bar on the bar chart.
 *
 * @property label Label to be displayed
 * @property stringFormatRes String format res to display the marker label
 */
data class MCBarLabel(val label: String, @StringRes val stringFormatRes: Int)
