package com.salesforce.marketingcloud.email.api.emaillist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds totalBounces from the statistics' nested "bounces" JSON object; an absent key reads as 0.
 */
class ListBounced implements Serializable {

	@SerializedName("totalBounces")
	private int mTotal;

	int getTotal() {
		return mTotal;
	}

}
