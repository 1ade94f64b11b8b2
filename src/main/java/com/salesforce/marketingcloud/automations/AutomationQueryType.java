/*
 * Automation filters, each mapped to a raw status string; ALL maps to an empty string.
 */
package com.salesforce.marketingcloud.automations;

import java.io.Serializable;

public enum AutomationQueryType implements Serializable {
	SCHEDULED ("Scheduled"),
	RUNNING ("Running"),
	COMPLETE ("Complete"),
	ERROR("Error"),
	ALL ("");

	private String mStatus;

	AutomationQueryType(String status) {
		mStatus = status;
	}

	public String getStatus() {
		return mStatus;
	}
}
