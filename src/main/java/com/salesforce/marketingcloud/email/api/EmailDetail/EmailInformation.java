/*
 * Gson-mapped, Serializable model of one email send's details, read from the JSON keys named in
 * each SerializedName. Getters return fields as they arrive, with all times kept as unparsed
 * strings. The initializers give targetLists and suppressionLists empty lists when the JSON lacks
 * those keys. The nested Status enum pairs each constant with a capitalized label.
 */
package com.salesforce.marketingcloud.email.api.EmailDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Email details object returned from endpoints used to describe an email.
 */
public class EmailInformation implements Serializable {
	
	@SerializedName("id")
	private Integer   id;
	@SerializedName("emailId")
	private Integer   emailId;
	@SerializedName("status")
	private String    status;
	@SerializedName("fromName")
	private String    fromName;
	@SerializedName("fromEmail")
	private String    fromEmail;
	@SerializedName("name")
	private String    name;
	@SerializedName("emailSubject")
	private String    emailSubject;
	@SerializedName("deliveredTime")
	private String    deliveredTime;
	@SerializedName("scheduledTime")
	private String    scheduledTime;
	@SerializedName("pickupTime")
	private String    pickupTime;
	@SerializedName("testJobType")
	private String    testJobType;
	@SerializedName("targetLists")
	private List<Target> targetLists      = new ArrayList<>();
	@SerializedName("suppressionLists")
	private List<Object>      suppressionLists = new ArrayList<>();
	
	/**
	 * Because this is a boxed Boolean, an absent key leaves it null rather than false.
	 */
	@SerializedName("hasReadOnlyJobLinks")
	private Boolean hasReadOnlyJobLinks;
	
	@SerializedName("sendClassificationId")
	private String sendClassificationId;
	
	public Integer getId() {
		return id;
	}
	
	public Integer getEmailId() {
		return emailId;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getFromName() {
		return fromName;
	}
	
	public String getFromEmail() {
		return fromEmail;
	}
	
	public String getName() {
		return name;
	}
	
	public String getEmailSubject() {
		return emailSubject;
	}
	
	public String getDeliveredTime() {
		return deliveredTime;
	}
	
	public String getScheduledTime() {
		return scheduledTime;
	}
	
	public List<Target> getTargetLists() {
		return targetLists;
	}
	
	/**
	 * The labels differ from the constant names: SCHEDULED carries Pending and COMPLETED carries
	 * Complete. Nothing in this class converts the status string to a constant.
	 */
	public enum Status {
		SCHEDULED("Pending"),
		PAUSED("Paused"),
		PROCESSING("Processing"),
		COMPLETED("Complete"),
		UNKNOWN("Unknown");
		
		private String mType;
		
		Status(String type) {
			mType = type;
		}
		
		public String getType() {
			return mType;
		}
	}
}
