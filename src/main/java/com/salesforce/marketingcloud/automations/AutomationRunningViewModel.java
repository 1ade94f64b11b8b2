/*
 * Card for a running automation: the last run date and time, plus the current step number as the
 * second item.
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

class AutomationRunningViewModel extends AbstractAutomationStudioCardModel {
	AutomationRunningViewModel(@NonNull Automation automation) {
		super(automation);
	}

	@Nullable
	@Override
	public String getGenericCardDate() {
		// Tries the primary format, then the schedule format, as getGenericCardTime does.
		return mContent.getFormattedLastRunDate();
	}

	@Nullable
	@Override
	public String getGenericCardTime() {
		if (mContent.getLastRunTime() != null) {
			// Parses with the Automation Studio format first and falls back to the schedule
			// format; if neither parses, the card shows no time.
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
		return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_step);
	}

	@NonNull
	@Override
	public String getGenericCardItemTwoContent() {
		// The step is an int, so it is always shown, for example step 3 gives "3".
		return Integer.toString(mContent.getRunningStep());
	}
}
