package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Creates a worker object based on the fields passed in
 */
public class Worker implements Serializable
{
	@SerializedName("id")
	private String mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("objectTypeId")
	private int mWorkflowCategory;
	@SerializedName("sequence")
	private int mSequence;

	/**
	 * Not read from JSON. Stays null until setWorkerDetail is called.
	 */
	private WorkerDetail mWorkerDetail;

	/**
	 * Get the activity sequence in the workflow
	 *
	 * @return Activity sequence
	 */
	public int getActivitySequence()
	{
		// Reads activitySequence from the attached detail, not this worker's own "sequence" field.
		// Returns 0 while no detail is attached.
		if (mWorkerDetail != null)
			return mWorkerDetail.getSequence();

		return 0;
	}

	public WorkerDetail getWorkerDetail()
	{
		return mWorkerDetail;
	}

	/**
	 * Sets the WorkerDetail for this Worker
	 * @param detail WorkerDetail to set
	 */
	public void setWorkerDetail(WorkerDetail detail)
	{
		mWorkerDetail = detail;
	}

	/**
	 * Gets the Id of the Worker back
	 *
	 * @return Id of the Worker
	 */
	public String getId()
	{
		return mId;
	}

	/**
	 * Returns the type of the Worker
	 *
	 * @return Type of the Worker
	 */
	public String getType()
	{
		// An objectTypeId with no matching category resolves to UNKNOWN, so this never fails on a
		// new type.
		return WorkflowCategory.lookupWorkflow(mWorkflowCategory).getString();
	}

	/**
	 * Returns the icon associated with the type
	 *
	 * @return Icon resource id for the type of the Worker
	 */
	public int getIcon()
	{
		return WorkflowCategory.lookupWorkflow(mWorkflowCategory).getIconId();
	}

	/**
	 * Returns the sequence of the Worker
	 *
	 * @return Sequence of the Worker
	 */
	public int getSequence()
	{
		return mSequence;
	}

	/**
	 * Returns the name of the Worker
	 *
	 * @return Name of the Worker
	 */
	public String getName()
	{
		return mName;
	}
}
