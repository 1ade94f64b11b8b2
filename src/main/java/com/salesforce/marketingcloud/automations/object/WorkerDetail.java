package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.AutomationStatus;

import java.io.Serializable;

public class WorkerDetail implements Serializable
{
	@SerializedName("id")
	private String mId;
	@SerializedName("workerDefinitionId")
	private String mWorkerDefinitionId;
	@SerializedName("error")
	private AutomationError mError;
	@SerializedName("statusMessage")
	private String mStatus;
	@SerializedName("activitySequence")
	private int mSequence;

	/**
	 * Gets the activity sequence for this worker
	 *
	 * @return Sequence of the activity
	 */
	public int getSequence()
	{
		return mSequence;
	}

	/**
	 * Checks to see if this workerDetail contains the workerId passed into it
	 *
	 * @param workerId worker id to check for
	 * @return if the workerId is contained inside this WorkerDetail
	 */
	public boolean hasId(String workerId)
	{
		// This is a substring match, not equality: "12" matches a definition id of "a12b". An
		// empty workerId always matches. workerDefinitionId must be non-null.
		return mWorkerDefinitionId.contains(workerId);
	}

	/**
	 * Returns the error message of this workflow activity
	 *
	 * @return Error message of the activity
	 */
	public String getErrorString()
	{
		// Falls back to a localized default message when the response carried no error object.
		return mError != null ? mError.getMessage() : MarketingCloudApplication.getContext().getString(R.string.automation_default_error);
	}

	/**
	 * Resource id of the style associated to the status of this automation
	 *
	 * @return Style resource id for the status of this worker
	 */
	public int getIconStyle()
	{
		// mStatus must be non-null here. The statuses are checked in order, and any status not
		// listed gets DefaultScene.
		if (mStatus.equals(AutomationStatus.ERROR.getStatus()))
			return R.style.AutomationError;
		else if (mStatus.equals(AutomationStatus.COMPLETE.getStatus()))
			return R.style.AutomationComplete;
		else if (mStatus.equals(AutomationStatus.WARNING.getStatus()))
			return R.style.AutomationWarning;
		else if (mStatus.equals(AutomationStatus.PERFORM_RUNNING.getStatus()))
			return R.style.AutomationRunning;

		return R.style.DefaultScene;
	}
}
