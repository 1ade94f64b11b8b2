/*
 * Gson-mapped, Serializable row of an email list that joins a send with its nested email details
 * and statistics. Derived getters unwrap the nested objects and compute percentages. Missing data
 * yields a sentinel: -1 for numbers, or null for text. A zero denominator yields 0. Equality and
 * hashing use only sendId, and compareTo ranks two items by the metric that HomeDataTypes.Email
 * picks.
 */
package com.salesforce.marketingcloud.email.api.emaillist;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;

import java.io.Serializable;

/**
 * This represents an individual email entry.
 */
public class EmailListItem implements Serializable {
	
	@SerializedName("sendId")
	private Integer         sendId;
	@SerializedName("status")
	private String          status;
	@SerializedName("createdDate")
	private String          createdDate;
	@SerializedName("modifiedDate")
	private String          modifiedDate;
	@SerializedName("email")
	private EmailDetails       emailDetails;
	@SerializedName("deliveredTime")
	private String          deliveredTime;
	@SerializedName("sendTime")
	private String          sendTime;
	@SerializedName("memberId")
	private Integer         memberId;
	@SerializedName("statistics")
	private EmailStatistics statistics;
	
	public Integer getSendId() {
		return sendId;
	}
	
	public Integer getMemberId() {
		return memberId;
	}
	
	public String getStatus() {
		return status;
	}
	
	public EmailDetails getEmailDetails() {
		return emailDetails;
	}
	
	public String getSendTime() {
		return sendTime;
	}
	
	public EmailStatistics getStatistics() {
		return statistics;
	}
	
	public String getDeliveredTime() {
		return deliveredTime;
	}
	
	/**
	 * Returns 0 when the item has no details object.
	 */
	public int getEmailId() {
		return getEmailDetails() != null ? getEmailDetails().getEmailId() : 0;
	}
	
	public String getEmailName() {
		return getEmailDetails() != null && getEmailDetails().getEmailName() != null
		       ? getEmailDetails().getEmailName()
		       : null;
	}
	
	/**
	 * Turns the sent count into display text through NumberFormatter, or returns null when there
	 * is no sent count.
	 */
	public String getSentTo() {
		return getStatistics() != null && getStatistics().getSent() != null
		       ? NumberFormatter.getFormattedNumber(getStatistics().getSent())
		       : null;
	}

	/**
	 * Returns -1 when statistics or the sent count are missing, so -1 can't be told apart from a
	 * real count by callers.
	 */
	public int getSent() {
		return getStatistics() != null && getStatistics().getSent() != null
		       ? getStatistics().getSent()
		       : -1;
	}
	
	/**
	 * The int count is widened to float, and -1 marks missing data.
	 */
	public float getUniqueClicks() {
		return getStatistics() != null && getStatistics().getUniqueClicks() != null
		       ? getStatistics().getUniqueClicks().intValue()
		       : -1f;
	}
	
	/**
	 * Example: 25 unique clicks over 500 delivered gives 25 / 500 * 100 = 5.0. Casting the
	 * numerator to float first keeps integer division from truncating the fraction to 0.
	 */
	public float getClickRatePercentage() {
		return getStatistics() != null
		       && getStatistics().getUniqueClicks() != null
		       && getStatistics().getDelivered() != null
		       ? (getStatistics().getDelivered().intValue() == 0
		          ? 0f
		          : (float) getStatistics().getUniqueClicks().intValue() / getStatistics().getDelivered().intValue() * 100f)
		       : -1f;
	}
	
	/**
	 * Divides clicks by unique opens, but delivered must also be present and nonzero. A zero in
	 * either count gives 0. Example: 30 clicks over 120 opens gives 25.0.
	 */
	public float getClickToOpenRatePercentage() {
		return getStatistics() != null
		       && getStatistics().getUniqueClicks() != null
		       && getStatistics().getUniqueOpens() != null
		       && getStatistics().getDelivered() != null
		       ? ((getStatistics().getDelivered().intValue() == 0 || getStatistics().getUniqueOpens().intValue() == 0)
		          ? 0f
		          : (float) getStatistics().getUniqueClicks().intValue() / getStatistics().getUniqueOpens().intValue() * 100f)
		       : -1f;
	}
	
	public int getDelivered() {
		return getStatistics() != null && getStatistics().getDelivered() != null
		       ? getStatistics().getDelivered()
		       : -1;
	}
	
	/**
	 * Uses sent as the denominator. Example: 480 delivered of 500 sent gives 96.0.
	 */
	public float getDeliveryRatePercentage() {
		return getStatistics() != null
		       && getStatistics().getDelivered() != null
		       && getStatistics().getSent() != null
		       ? (getStatistics().getSent().intValue() == 0
		          ? 0f
		          : (float) getStatistics().getDelivered().intValue() / getStatistics().getSent().intValue() * 100f)
		       : -1f;
	}
	
	/**
	 * The raw bounce total.
	 */
	public float getBounceCount() {
		return getStatistics() != null && getStatistics().getBounced() != null
		       ? getStatistics().getBounced().getTotal()
		       : -1f;
	}
	
	/**
	 * Divides the bounced total by the sent count. Example: 20 bounces of 500 sent gives 4.0. Only
	 * the bounced object and sent are null-checked before the division.
	 */
	public float getBounceRatePercentage() {
		return getStatistics() != null
		       && getStatistics().getBounced() != null
		       && getStatistics().getSent() != null
		       ? (getStatistics().getSent().intValue() == 0
		          ? 0f
		          : (float) getStatistics().getBounced().getTotal() / getStatistics().getSent().intValue() * 100f)
		       : -1f;
	}
	
	public float getUniqueOpens() {
		return getStatistics() != null && getStatistics().getUniqueOpens() != null
		       ? getStatistics().getUniqueOpens().intValue()
		       : -1f;
	}
	
	/**
	 * Divides unique opens by delivered. Example: 100 opens of 400 delivered gives 25.0.
	 */
	public float getUniqueOpensPercentage() {
		return getStatistics() != null
		       && getStatistics().getUniqueOpens() != null
		       && getStatistics().getDelivered() != null
		       ? (getStatistics().getDelivered().intValue() == 0
		          ? 0f
		          : (float) getStatistics().getUniqueOpens().intValue() / getStatistics().getDelivered().intValue() * 100f)
		       : -1f;
	}
	
	/**
	 * Items with the same send id are equal, so a page that repeats rows adds none to the list.
	 */
	@Override
	public boolean equals(Object o) {
		// Two items whose sendId is null are equal only when they are the same instance.
		return this == o || (o instanceof EmailListItem && sendId != null && sendId.equals(((EmailListItem) o).sendId));
	}

	@Override
	public int hashCode() {
		// Agrees with equals. A null sendId hashes to 0, and equal send ids give equal hashes.
		return sendId != null ? sendId.hashCode() : 0;
	}

	/**
	 * This is not Comparable's method, because it takes the metric as a second argument. It orders
	 * ascending by the float each item yields through HomeDataTypes.Email.getPercentageByType.
	 * Equal values, or the same instance, give 0.
	 */
	public int compareTo(EmailListItem emailListItem, HomeDataTypes.Email emailReportType) {
		float thisValue = HomeDataTypes.Email.getPercentageByType(emailReportType, this);
		float otherValue = HomeDataTypes.Email.getPercentageByType(emailReportType, emailListItem);
		
		if (this == emailListItem) {
			return 0;
		}
		
		if (thisValue < otherValue) {
			return -1;
		} else if (thisValue > otherValue) {
			return 1;
		} else {
			return 0;
		}
	}
}
