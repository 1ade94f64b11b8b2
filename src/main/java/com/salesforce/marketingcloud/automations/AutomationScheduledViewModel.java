/*
 * Card for a scheduled automation. The date and time come from the scheduled time, and the second
 * item shows the last run status. That item's title and content appear only when a last run status
 * exists.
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

class AutomationScheduledViewModel extends AbstractAutomationStudioCardModel {
	AutomationScheduledViewModel(@NonNull Automation automation) {
		super(automation);
	}

	@Nullable
	@Override
	public String getGenericCardDate() {
		if (mContent.getScheduledTime() != null) {
			// Uses the email send-time format with no fallback, unlike the last-run parsing in the
			// other cards, so a value in another format gives no date.
			Date scheduledDate = McDateConverter.getDateFromString(mContent.getScheduledTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
			if (scheduledDate != null) {
				return DateFormatter.getMediumFormattedDate(scheduledDate);
			}
		}
		return null;
	}

	@Nullable
	@Override
	public String getGenericCardTime() {
		if (mContent.getScheduledTime() != null) {
			// Same parse as getGenericCardDate, so date and time are both present or both null for
			// a given scheduled time.
			Date scheduledDate = McDateConverter.getDateFromString(mContent.getScheduledTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
			if (scheduledDate != null) {
				return DateFormatter.getTimeFormattedDate(scheduledDate);
			}
		}
		return null;
	}

	@Nullable
	@Override
	public String getGenericCardItemContent() {
		if (mContent.getStatus() != null) {
			return AutomationStatus.getString(mContent.getStatus());
		} else {
			return null;
		}
	}

	@Nullable
	@Override
	public String getGenericCardItemTwoTitle() {
		// Title and content test the same value, so the second item is either fully shown or fully
		// empty.
		if (mContent.getFormattedLastRunStatus() != null) {
			return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_last_title);
		} else {
			return null;
		}
	}

	@Nullable
	@Override
	public String getGenericCardItemTwoContent() {
		if (mContent.getFormattedLastRunStatus() != null) {
			// An unrecognized last run status is shown as its raw string.
			return AutomationStatus.getString(mContent.getFormattedLastRunStatus());
		} else {
			return null;
		}
	}
}
