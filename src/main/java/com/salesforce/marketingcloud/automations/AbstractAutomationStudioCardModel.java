/*
 * Supplies the parts of a card that all automation cards share, built from one Automation: the
 * automation name as title, a fixed next-run item title, its status as display text, and a time
 * color of 0. Subclasses add the date, time and second item for each tab.
 */
package com.salesforce.marketingcloud.automations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.generic.ui.GenericCardModelInterface;

abstract class AbstractAutomationStudioCardModel implements GenericCardModelInterface {
	/**
	 * Set once by the constructor and read by every subclass getter; it is never null-checked, so
	 * a null automation fails on the first getter call.
	 */
	Automation mContent;

	AbstractAutomationStudioCardModel(Automation automation) {
		mContent = automation;
	}

	@Nullable
	@Override
	public String getGenericCardTitle() {
		if (mContent.getName() != null) {
			return mContent.getName();
		} else {
			return null;
		}
	}

	@Override
	public int getGenericCardTimeColor() {
		return 0;
	}

	@NonNull
	@Override
	public String getGenericCardItemTitle() {
		return MarketingCloudApplication.getContext().getResources().getString(R.string.automation_next_title);
	}

	@Nullable
	@Override
	public String getGenericCardItemContent() {
		if (mContent.getStatus() != null) {
			// Known raw statuses become localized text; any other value comes back unchanged from
			// AutomationStatus.getString.
			return AutomationStatus.getString(mContent.getStatus());
		} else {
			return null;
		}
	}
}
