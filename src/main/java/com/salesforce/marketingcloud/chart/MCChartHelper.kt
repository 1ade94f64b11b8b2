/*
 * Turns email stats, dashboard performance data and automation health into the bar lists and pie
 * data that the chart views draw, resolving every label and color through the given Context. Each
 * bar builder makes one MCBar per value. The two dashboard builders reverse their mapped order
 * before returning. The pie builders drop slices whose value is not positive, so a pie with no
 * positive counts has no entries, and MCPieChart then hides itself. formattedPercentageDisplay
 * puts a percentage string into a format resource, and MCPieChart uses it for the center text of a
 * selected slice.
 */
@file:JvmName("MCChartHelper")

package com.salesforce.marketingcloud.chart

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.automations.`object`.AutomationHealth
import com.salesforce.marketingcloud.core.utilities.getFormattedPercentageStringMax100
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats
import com.salesforce.marketingcloud.home.dashboard.PerformanceByEmail
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes

/**
 * Returns three bars in a fixed order: unsubscribed, unique clicks, unique opens. Each bar takes
 * the percent of its matching stat as its y value, and all three share one value formatter
 * resource for their labels.
 */
fun createEmailPerformanceBarList(
    context: Context,
    emailLookupStats: EmailLookupStats
): List<MCBar> {
    return listOf(
        MCBar(
            barLabel = MCBarLabel(
                label = context.resources.getString(R.string.email_details_chart_unsubscribed),
                stringFormatRes = R.string.email_details_email_performance_value_formatter
            ),
            barColor = ContextCompat.getColor(context, R.color.default_error),
            yValue = emailLookupStats.unsubscribed.percent
        ),
        MCBar(
            barLabel = MCBarLabel(
                label = context.resources.getString(R.string.email_details_chart_unique_clicks),
                stringFormatRes = R.string.email_details_email_performance_value_formatter
            ),
            barColor = ContextCompat.getColor(context, R.color.email_unique_clicks),
            yValue = emailLookupStats.clicked.unique.percent
        ),
        MCBar(
            barLabel = MCBarLabel(
                label = context.resources.getString(R.string.email_details_chart_unique_opens),
                stringFormatRes = R.string.email_details_email_performance_value_formatter
            ),
            barColor = ContextCompat.getColor(context, R.color.email_unique_opens),
            yValue = emailLookupStats.opened.unique.percent
        )
    )
}

/**
 * Makes one bar per date string in weeklyEmailPerformance.index, and calculateBy reads the y value
 * at the same position. The mapped list is reversed, so an index of [a, b, c] gives bars in the
 * order c, b, a.
 */
fun createWeeklyPerformanceBarList(
    context: Context,
    weeklyEmailPerformance: WeeklyEmailPerformance,
    emailStatType: HomeDataTypes.Email,
    labelFormat: Int
) = weeklyEmailPerformance.index.mapIndexed { idx, date ->
    MCBar(
        barLabel = MCBarLabel(
            label = date,
            stringFormatRes = labelFormat
        ),
        barColor = ContextCompat.getColor(context, R.color.email_unique_opens),
        yValue = weeklyEmailPerformance.calculateBy(emailStatType, idx)
    )
}.reversed()

/**
 * Makes one bar per result of calculateBy for the chosen stat type. The label is the email name
 * looked up by id, the y value is the average, and objectId keeps the email id on the bar. The
 * list is reversed, as in the weekly builder.
 */
fun createPerformanceByEmailBarList(
    context: Context,
    performanceByEmail: PerformanceByEmail,
    emailStatType: HomeDataTypes.Email,
    labelFormat: Int
) = performanceByEmail.calculateBy(emailStatType).map {
    MCBar(
        barLabel = MCBarLabel(
            label = performanceByEmail.getEmailName(it.emailId),
            stringFormatRes = labelFormat
        ),
        barColor = ContextCompat.getColor(context, R.color.email_delivered),
        yValue = it.average,
        objectId = it.emailId
    )
}.reversed()

/**
 * Builds slices for delivered, hard bounce, soft bounce and block bounce, with the counts
 * converted to Float; the soft bounce slice reuses the unique opens color.
 */
fun createEmailSendPerformancePieData(
    context: Context,
    emailLookupStats: EmailLookupStats
): MCPieData {
    val pieData = listOf(
        MCPieEntry(
            value = emailLookupStats.delivered.count.toFloat(),
            label = context.getString(R.string.email_details_chart_delivered),
            color = ContextCompat.getColor(context, R.color.email_delivered)
        ),
        MCPieEntry(
            value = emailLookupStats.bounced.hard.toFloat(),
            label = context.getString(R.string.email_details_chart_hard_bounce_short),
            color = ContextCompat.getColor(context, R.color.email_hard_bounce)
        ),
        MCPieEntry(
            value = emailLookupStats.bounced.totalSoft.toFloat(),
            label = context.getString(R.string.email_details_chart_soft_bounce_short),
            color = ContextCompat.getColor(context, R.color.email_unique_opens)
        ),
        MCPieEntry(
            value = emailLookupStats.bounced.blocked.toFloat(),
            label = context.getString(R.string.email_details_chart_block_bounce_short),
            color = ContextCompat.getColor(context, R.color.color_accent)
        )
    ).filter {
        // Zero and negative counts are removed. For example, delivered 90, hard 0, soft 5 and
        // blocked 0 leave two slices summing to 95, which becomes the total shown in the chart's
        // center text.
        it.value > 0
    }

    return MCPieData(
        MCPieDataSet(pieData),
        centerTextStringRes = R.string.email_details_send_performance_default_display
    )
}

/**
 * Follows the same pattern with success and error counts; a slice is dropped when its count is not
 * positive.
 */
fun createAutomationDeliveryPerformancePieData(
    context: Context,
    automationHealth: AutomationHealth
): MCPieData {
    val pieData = listOf(
        MCPieEntry(
            value = automationHealth.successCount.toFloat(),
            label = context.getString(R.string.automation_details_automation_performance_success),
            color = ContextCompat.getColor(context, R.color.chart_success)
        ),
        MCPieEntry(
            value = automationHealth.errorCount.toFloat(),
            label = context.getString(R.string.automation_details_automation_performance_error),
            color = ContextCompat.getColor(context, R.color.default_error)
        )
    ).filter {
        it.value > 0
    }

    return MCPieData(
        pieDataSet = MCPieDataSet(pieData),
        centerTextStringRes = R.string.automation_details_send_performance_default_display
    )
}

/**
 * The formatted percentage is the only format argument, so labelStringRes must have exactly one
 * placeholder.
 */
fun formattedPercentageDisplay(
    context: Context,
    @StringRes labelStringRes: Int,
    value: Float
): String =
    getFormattedPercentageStringMax100(value).let {
        context.resources.getString(labelStringRes, it)
    }
