/*
 * Shared base for email bar-chart cards, fixing the email icon and four rate subtitles whose
 * spinner positions match their label formats.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import com.salesforce.marketingcloud.R

abstract class EmailBarChartModel(
    spinnerSelection: Int,
    onSpinnerItemClickListener: OnSpinnerItemClickListener
) :
    BarChartModel(spinnerSelection, onSpinnerItemClickListener) {

    /**
     * Order matters: the spinner position indexes this list and getLabelFormatStringRes alike, 0
     * click, 1 delivery, 2 bounce, 3 open.
     */
    override val subtitles: List<Int> = listOf(
        R.string.home_email_performance_click_rate,
        R.string.home_email_performance_delivery_rate,
        R.string.home_email_performance_bounce_rate,
        R.string.home_email_performance_open_rate
    )

    override fun getLabelFormatStringRes(position: Int): Int {
        return when (position) {
            0 -> R.string.home_average_click_rate
            1 -> R.string.home_average_delivery
            2 -> R.string.home_average_bounce
            3 -> R.string.home_average_open
            else -> throw IllegalStateException("Unable to find label format for position")
        }
    }

    override val icon: Int = R.drawable.ic_home_email
}
