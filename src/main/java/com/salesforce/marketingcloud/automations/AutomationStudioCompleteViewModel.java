/*
 * Card for a completed automation. It shows the last run date and time, and its second item is the
 * run's duration, worked out from the start and completed times. Every timestamp is parsed with
 * the Automation Studio format first and the schedule format second.
 */
package com.salesforce.marketingcloud.automations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.util.Date;

public class AutomationStudioCompleteViewModel extends AbstractAutomationStudioCardModel {

	public AutomationStudioCompleteViewModel(@NonNull Automation automation) {
		super(automation);
	}

	@Nullable
	@Override
	public String getGenericCardDate() {
		// Date and time parse the same last-run value. One is shown in medium date form and the
		// other as a time, so they agree.
		if (mContent.getLastRunTime() != null) {
			Date lastRunTime = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
			if (lastRunTime == null) {
				lastRunTime = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
			}
			if (lastRunTime != null) {
				return DateFormatter.getMediumFormattedDate(lastRunTime);
			}
		}
		return null;
	}

	@Nullable
	@Override
	public String getGenericCardTime() {
		if (mContent.getLastRunTime() != null) {
			Date lastRunTime = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
			if (lastRunTime == null) {
				lastRunTime = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
			}
			if (lastRunTime != null) {
				return DateFormatter.getTimeFormattedDate(lastRunTime);
			}
		}
		return null;
	}

	@NonNull
	@Override
	public String getGenericCardItemTwoTitle() {
		// Title for the duration shown by getGenericCardItemTwoContent.
		return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_run_time);
	}

	@NonNull
	@Override
	public String getGenericCardItemTwoContent() {
		String timeSpanString;
		// The start time is not null-checked before parsing, unlike the last-run time above.
		Date startTime = McDateConverter.getDateFromString(mContent.getStartTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
		if (startTime == null) {
			startTime = McDateConverter.getDateFromString(mContent.getStartTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
		}

		Date completedTime = McDateConverter.getDateFromString(mContent.getCompletedTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
		if (completedTime == null) {
			completedTime = McDateConverter.getDateFromString(mContent.getCompletedTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
		}

		// Either date can be null when neither format parses. Handling that case is left to
		// getTimeSpan, which turns the two instants into the shown duration.
		timeSpanString = DateFormatter.getTimeSpan(startTime, completedTime);

		return timeSpanString;
	}

}
