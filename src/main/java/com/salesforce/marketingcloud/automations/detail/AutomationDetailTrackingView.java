/*
 * Builds the tracking tab from an Automation and its AutomationHealth: header, performance figures
 * and chart, last and next run status, schedule rows, and the action buttons for the current
 * status. Most sections set their own visibility from the data on each call, so the view reflects
 * the automation most recently passed to set. Strings come from resources through either the
 * application context or this view's context. The schedule step decides whether to show its title
 * from the final visibility of its own two rows.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.AutomationStatus;
import com.salesforce.marketingcloud.automations.actions.ActionButtonListener;
import com.salesforce.marketingcloud.automations.actions.ActionButtonModelInterface;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationHealth;
import com.salesforce.marketingcloud.chart.MCChartHelper;
import com.salesforce.marketingcloud.chart.MCPieChart;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.generic.ui.ButtonBarLayout;
import com.salesforce.marketingcloud.generic.ui.GenericDetailViewHeader;
import com.salesforce.marketingcloud.generic.ui.GenericStatusHistoryDisplay;
import com.salesforce.marketingcloud.generic.ui.GenericStatusItem;
import com.salesforce.marketingcloud.generic.ui.KeyDoubleValueListItem;
import com.salesforce.marketingcloud.generic.ui.KeyValueHorizontalListItem;
import com.salesforce.marketingcloud.generic.ui.ListItemTitle;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AutomationDetailTrackingView extends LinearLayout
{
    private GenericDetailViewHeader mHeader;
    private GenericStatusItem mStatusItem;
    private GenericStatusHistoryDisplay mStatus;
    private GenericStatusItem mStatusOne;
    private GenericStatusItem mStatusTwo;
    private ListItemTitle mAutomationPerformanceTitle;
    private KeyValueHorizontalListItem mAverageRunTime;
    private KeyValueHorizontalListItem mTotalAutomationRun;
    private KeyDoubleValueListItem mSuccess;
    private KeyDoubleValueListItem mError;
    private ListItemTitle mScheduleTitle;
    private KeyValueHorizontalListItem mStartDate;
    private KeyValueHorizontalListItem mEndDate;
    private ButtonBarLayout mButtonBar;

    private MCPieChart mDeliveredChart;

    private LinearLayout mAutomationPerformanceDivider;
    private LinearLayout mAutomationPerformanceLayout;
    private View mEndParametersTitleDivider;
    private View mStartParametersTitleDivider;
    private LinearLayout mButtonBarDivider;

    /**
     * Kept only so buildActionView can pass it to the button bar.
     */
    private ActionButtonListener mListener;

    public AutomationDetailTrackingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSubViews();
    }

    public AutomationDetailTrackingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflateSubViews();
    }

    private void inflateSubViews()
    {
        // Inflates the layout into this view. Every field below is looked up among the children it
        // adds.
        View v = inflate(getContext(), R.layout.automations_detail_view, this);

        mHeader = (GenericDetailViewHeader) v.findViewById(R.id.automation_detail_view_header);
        mStatus = (GenericStatusHistoryDisplay) v.findViewById(R.id.automation_detail_view_status_history);
        mStatusItem = (GenericStatusItem) v.findViewById(R.id.generic_detail_status);

        mScheduleTitle = (ListItemTitle) v.findViewById(R.id.email_details_schedule_title);
        mButtonBar = (ButtonBarLayout) v.findViewById(R.id.automation_button_bar);

        mButtonBarDivider = (LinearLayout) v.findViewById(R.id.button_divider_bar);

        mStatusOne = (GenericStatusItem) v.findViewById(R.id.generic_status_one);
        mStatusTwo = (GenericStatusItem) v.findViewById(R.id.generic_status_two);

        // Performance content. It is shown and hidden together with mAutomationPerformanceDivider.
        mAutomationPerformanceLayout = (LinearLayout) v.findViewById(R.id.automation_studio_details_parameters_layout);
        mAutomationPerformanceTitle = (ListItemTitle) v.findViewById(R.id.email_details_performance_title);
        mAverageRunTime = (KeyValueHorizontalListItem) v.findViewById(R.id.automation_average_run_time);
        mTotalAutomationRun = (KeyValueHorizontalListItem) v.findViewById(R.id.automation_total_run);
        mSuccess = (KeyDoubleValueListItem) v.findViewById(R.id.automation_success);
        mError = (KeyDoubleValueListItem) v.findViewById(R.id.automation_total_error);

        mDeliveredChart = (MCPieChart) v.findViewById(R.id.delivered_chart_layout);

        mAutomationPerformanceDivider = (LinearLayout) v.findViewById(R.id.automation_studio_performance_divider_line);

        mStartDate = (KeyValueHorizontalListItem) v.findViewById(R.id.automation_details_start_time);
        mEndDate = (KeyValueHorizontalListItem) v.findViewById(R.id.automation_details_end_time);

        mStartParametersTitleDivider = v.findViewById(R.id.automation_details_schedule_divider_start_time);
        mEndParametersTitleDivider = v.findViewById(R.id.automation_details_schedule_divider_end_time);

    }

    /**
     * The listener must be stored before buildActionView reads it. buildScheduleView runs after
     * automationPerformance and can also hide the performance divider. Sections hidden here are
     * made visible again when a later set() has their data.
     */
    public void set(Automation automation, AutomationHealth automationHealth,
          ActionButtonListener listener)
    {

        this.mListener = listener;

        setHeader(automation);
        automationPerformance(automationHealth, automation);
        buildStatusView(automation);
        buildScheduleView(automation);
        buildActionView(automation);
    }

    private void setHeader(Automation automation)
    {

        // Done Automation
        String finishedString = MarketingCloudApplication.getContext().getString(R.string.automations_scheduled_automation_finished);

        // Header subtitle. With a schedule frequency it is the repeat label, a space, then the
        // frequency; for example, a frequency of Daily gives the repeat label followed by "
        // Daily". With no schedule or no frequency it falls back to the finished string.
        String frequency;
        // Has Schedule, Then Set as Frequency
        if (automation.getSchedule() != null && automation.getSchedule().getFrequency() != null)
        {
            frequency = MarketingCloudApplication.getContext().getString(R.string.automation_details_repeat_title) + " " + automation
                  .getSchedule().getFrequency();
        }
        // Doesn't have Schedule, so Triggered or Done
        else
        {
            frequency = finishedString;
        }

        // The chip text is the formatted status, while its color is looked up from the raw status.
        mStatusItem.set(automation.getFormattedStatus(), AutomationStatus.getColor(automation.getStatus()));
        mHeader.setHeader(automation.getName(), frequency);
    }

    private void automationPerformance(AutomationHealth automationHealth, Automation automation)
    {
        // Only show performance once the automation has a last run status
        if (automation != null && automation.getLastRunStatus() != null)
        {
            mAutomationPerformanceLayout.setVisibility(VISIBLE);
            mAutomationPerformanceDivider.setVisibility(VISIBLE);
            mAutomationPerformanceTitle.set(getContext().getString(R.string.automation_details_automation_performance));
            Date currentDate = DateService.getDate();
            // The average time is in seconds. Adding it to now and asking DateFormatter for the
            // span between the two dates turns it into a readable duration. For example, an
            // average of 90 gives now and now + 90,000 ms. automationHealth is used without a null
            // check, so it must be non-null whenever a last run status exists.
            long addedAverageFutureTime = currentDate.getTime() + TimeUnit.SECONDS.toMillis(automationHealth.getAverageTime());

            String averageRunTime = DateFormatter.getTimeSpan(currentDate, new Date(addedAverageFutureTime));

            mAverageRunTime.set(getContext().getString(R.string.automation_details_automation_performance_run_time), averageRunTime);
            mTotalAutomationRun.set(getContext().getString(R.string.automation_details_automation_performance_total_runs), NumberFormatter
                  .getFormattedNumber(automationHealth.getCount()));

            // Counts go through the number formatter, and percentages through the Max100
            // percentage formatter.
            mSuccess.set(getContext().getString(R.string.automation_details_automation_performance_success), NumberFormatter
                  .getFormattedNumber(automationHealth.getSuccessCount()), NumberFormatter.getFormattedPercentageStringMax100(automationHealth
                  .getPercentSuccess()));
            mError.set(getContext().getString(R.string.automation_details_automation_performance_error), NumberFormatter
                  .getFormattedNumber(automationHealth.getErrorCount()), NumberFormatter.getFormattedPercentageStringMax100(automationHealth
                  .getPercentError()));

            // The pie chart is built from the same health object as the rows above.
            mDeliveredChart.populateChart(MCChartHelper.createAutomationDeliveryPerformancePieData(getContext(), automationHealth));
        } else
        {
            // Only the layout and its divider are hidden; the rows keep whatever values they last
            // had.
            mAutomationPerformanceLayout.setVisibility(GONE);
            mAutomationPerformanceDivider.setVisibility(GONE);
        }
    }

    private void buildStatusView(Automation automation)
    {
        // The last-run color comes from the formatted last run status, while the current color
        // comes from the raw status.
        int colorFormattedLastRanStatus = AutomationStatus.getColor(automation.getFormattedLastRunStatus());
        int colorFormattedStatus = AutomationStatus.getColor(automation.getStatus());

        // show the last run only when its date, time and status exist
        if (automation.getFormattedLastRunDate() != null && automation.getFormattedLastRunTime() != null && automation.getFormattedLastRunStatus() != null && automation
              .getLastRunStatus() != null)
        {
            mStatus.setStatusOne(MarketingCloudApplication.getContext().getString(R.string.automation_details_last_run_title),
                  automation.getFormattedLastRunDate(), automation.getFormattedLastRunTime());

            mStatusOne.set(automation.getFormattedLastRunStatus(), colorFormattedLastRanStatus);
        } else
        {
            mStatus.hideStatusOne();
        }

        //always show the status of the workflow and date info if it exists
        if (automation.getFormattedStatus() != null)
        {
            // The scheduled date and time are passed as they are and may be null. Only the
            // formatted status decides whether the second slot shows.
            mStatus.setStatusTwo(MarketingCloudApplication.getContext()
                  .getString(R.string.automation_details_next_run_title), automation.getFormattedScheduledDate(),
                  automation.getFormattedScheduledTime());

            mStatusTwo.set(automation.getFormattedStatus(), colorFormattedStatus);
        } else
        {
            mStatus.hideStatusTwo();
        }
    }

    private void buildScheduleView(Automation automation)
    {
        // Start Date Shown only when the schedule has one
        if (automation != null && automation.getSchedule() != null && automation.getSchedule().getStartDate() != null)
        {
            mStartDate.setVisibility(VISIBLE);
            mStartParametersTitleDivider.setVisibility(VISIBLE);
            mStartDate.set(MarketingCloudApplication.getContext().getString(R.string.automation_details_start_date_title), automation
                  .getSchedule().getStartDate());
        } else
        {
            mStartDate.setVisibility(GONE);
            mStartParametersTitleDivider.setVisibility(GONE);

        }

        // The end row is shown whenever a schedule exists. It is hidden again below if the
        // schedule has neither the no-end flag nor a delivery count.
        if (automation != null && automation.getSchedule() != null)
        {
            mEndDate.setVisibility(VISIBLE);
            mEndParametersTitleDivider.setVisibility(VISIBLE);
            // Show "never" as end when hasNoEndDate() is set,
            // Otherwise Show Count When a delivery count is mapped
            // Otherwise Hide the End-Group
            if (automation.getSchedule().hasNoEndDate())
            {
                mEndDate.set(MarketingCloudApplication.getContext().getString(R.string.automation_details_end_date_title), MarketingCloudApplication
                      .getContext().getString(R.string.automation_details_end_time_never));
            } else if (automation.getSchedule().getDeliveryCount() != null)
            {
                // The delivery count is stored as a String and parsed as an int before formatting.
                // A non-numeric value throws NumberFormatException out of set.
                String deliveryCount = NumberFormatter.getFormattedNumber(Integer.parseInt(automation.getSchedule().getDeliveryCount()));
                mEndDate.set(MarketingCloudApplication.getContext().getString(R.string.automation_details_count_title), deliveryCount);
            } else
            {
                mEndDate.setVisibility(GONE);
                mEndParametersTitleDivider.setVisibility(GONE);
            }
        } else
        {
            mEndDate.setVisibility(GONE);
            mEndParametersTitleDivider.setVisibility(GONE);
        }

        // One of Our Items is set, so show them
        if (mEndDate.getVisibility() == VISIBLE || mStartDate.getVisibility() == VISIBLE)
        {
            mScheduleTitle.setVisibility(VISIBLE);
            mScheduleTitle.set(MarketingCloudApplication.getContext().getString(R.string.automation_details_schedule_title));
        } else
        {
            // If Both Views Are Gone, Let's Hide The Title Divider And Scheduled Title
            mScheduleTitle.setVisibility(GONE);
            mAutomationPerformanceDivider.setVisibility(GONE);
        }
    }

    private void buildActionView(Automation automation)
    {
        // The buttons depend only on the current status. The bar receives the list even when it is
        // null or empty.
        ArrayList<ActionButtonModelInterface> buttonForStatus = AutomationStatus.getActionsByStatus(automation.getStatus());
        mButtonBar.setButton(buttonForStatus, mListener);

        // The divider above the bar is shown only when at least one button exists.
        if (buttonForStatus == null || buttonForStatus.size() == 0)
        {
            mButtonBarDivider.setVisibility(GONE);
        } else
        {
            mButtonBarDivider.setVisibility(VISIBLE);
        }

    }
}
