package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.automations.AutomationStatus;

import java.io.Serializable;

/**
 * Worker counts for automation
 */
public class WorkerCounts implements Serializable
{
	@SerializedName("count")
	private int mCount;
	@SerializedName("objectTypeId")
	private int mWorkflowCategory;
	@SerializedName("name")
	private String mName;
	@SerializedName("status")
	private String mStatus;
	@SerializedName("startTime")
	private String mStartTime;
	@SerializedName("completedTime")
	private String mCompletedTime;


	/**
	 * Gets the count of the workers for this type
	 *
	 * @return the count of this types
	 */
	public int getCount()
	{
		return mCount;
	}

	/**
	 * Returns whether or not this worker type contains an error
	 *
	 * @return if this worker type contains an error
	 */
	public boolean containsError()
	{
		// The status may be absent from the JSON, and a missing status counts as no error. The
		// comparison is exact and case-sensitive.
		return mStatus != null && mStatus.equals(AutomationStatus.ERROR.getStatus());
	}

	/**
	 * Returns the type title for this worker
	 *
	 * @return the type title for this worker
	 */
	public String getType()
	{
		// An unrecognised objectTypeId gives the UNKNOWN category's text.
		return WorkflowCategory.lookupWorkflow(mWorkflowCategory).getString();
	}

	/**
	 * Returns the resource id for this worker
	 *
	 * @return the resource id for this worker
	 */
	public int getIcon()
	{
		// An unrecognised objectTypeId gives the UNKNOWN category's icon.
		return WorkflowCategory.lookupWorkflow(mWorkflowCategory).getIconId();
	}

	/**
	 * Gets the name of this worker type
	 *
	 * @return the name of this worker type
	 */
	public String getName()
	{
		return mName;
	}
}
