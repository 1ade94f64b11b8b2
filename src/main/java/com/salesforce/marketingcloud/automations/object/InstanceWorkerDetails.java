/*
 * Gson fills the list from the JSON "entry" field; the getter returns that same list, or null when
 * the field was absent.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InstanceWorkerDetails implements Serializable
{
	@SerializedName("totalResults")
	private int mTotalCount;
	@SerializedName("entry")
	private ArrayList<WorkerDetail> mWorkerDetails;

	public ArrayList<WorkerDetail> getInstanceWorkerDetails()
	{
		return mWorkerDetails;
	}
}
