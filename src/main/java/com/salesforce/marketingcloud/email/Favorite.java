/*
 * Holds one favorite record: the favorited object id, the user, the business unit, the category
 * and the creation date. The constructor sets every field, there are no setters, and getters read
 * the values back.
 */
package com.salesforce.marketingcloud.email;

import com.salesforce.marketingcloud.core.FavoriteCategory;

import java.io.Serializable;
import java.util.Date;

public class Favorite implements Serializable {
	private Long mBusinessUnitId;
	private String mObjectId;
	private String mUserId;
	private FavoriteCategory mCategory;
	private Date mDateCreated;
	
	/**
	 * The argument order differs from the field order. The creation date comes first, so callers
	 * pass it before the business unit id.
	 */
	public Favorite(Date dateCreated, Long businessUnitId, String objectId, String userId, FavoriteCategory category) {
		mBusinessUnitId = businessUnitId;
		mObjectId = objectId;
		mUserId = userId;
		mCategory = category;
		mDateCreated = dateCreated;
	}

	public String getObjectId() {
		return mObjectId;
	}

	public Long getBusinessUnit() {
		return mBusinessUnitId;
	}

	public String getUserId() {
		return mUserId;
	}
	
	public Date getDateCreated() {
		return mDateCreated;
	}

	public FavoriteCategory getCategory() {
		return mCategory;
	}
}
