/*
 * Card for the All tab, built from an automation's last run. It shows the last run date and time,
 * plus a last-status item.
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

public class AutomationStudioAllViewModel extends AbstractAutomationStudioCardModel {

	AutomationStudioAllViewModel(@NonNull Automation automation) {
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
	public String getGenericCardItemTwoTitle() {
		// The title is always returned, even when the content below is null, unlike the scheduled
		// card, which hides both.
		return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_last_title);
	}

	@Nullable
	@Override
	public String getGenericCardItemTwoContent() {
		if (mContent.getFormattedLastRunStatus() != null) {
			return AutomationStatus.getString(mContent.getFormattedLastRunStatus());
		} else {
			return null;
		}
	}

	@Nullable
	@Override
	public String getGenericCardTime() {
		if (mContent.getLastRunTime() != null) {
			// Tries the Automation Studio format, then the schedule format. The card shows no time
			// only if both fail.
			Date lastActive = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
			if (lastActive == null) {
				lastActive = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
			}
			if (lastActive != null) {
				return DateFormatter.getTimeFormattedDate(lastActive);
			}
		}
		return null;
	}

}
