/*
 * Carries the query inputs for EmailService's list and favorites calls. The first constructor
 * fills type, page, page size and day count for list fetches, while the jobId constructor serves
 * getEmailFavorites. setDates adds a range that getFilter uses only for the HOME status. Equality
 * compares only type and page.
 */
package com.salesforce.marketingcloud.email.api.emaillist;

import com.salesforce.marketingcloud.email.StatusQuery;

import java.util.Date;
import java.util.Objects;

public class FetchEmailParameters {

	private int mJobId;
	private StatusQuery.QueryType mType;
	private int mPage;
	private int mPageSize;
	private int mNumberOfDays;
	private Date mStartDate;
	private Date mEndDate;

	public FetchEmailParameters(StatusQuery.QueryType type, int page, int pageSize, int numberOfDays) {
		this.mType = type;
		this.mPage = page;
		this.mPageSize = pageSize;
		this.mNumberOfDays = numberOfDays;
	}

	/**
	 * mType stays null here, so getFilter would throw NullPointerException on mType.getStatus();
	 * only the jobId is meaningful.
	 */
	public FetchEmailParameters(int jobId) {
		this.mJobId = jobId;
	}

	public void setDates(Date start, Date end) {
		this.mStartDate = start;
		this.mEndDate = end;
	}

	public StatusQuery.QueryType getType() {
		return mType;
	}

	@SuppressWarnings("WeakerAccess")
	int getJobId() {
		return mJobId;
	}

	int getPage() {
		return mPage;
	}

	int getPageSize() {
		return mPageSize;
	}

	int getNumberOfDays() {
		return mNumberOfDays;
	}

	Date getStartDate() {
		return mStartDate;
	}

	Date getEndDate() {
		return mEndDate;
	}

	public String getFilter() {
		// Compares status values with Objects.equals, so any type whose status equals HOME's takes
		// the date-range branch.
		if (Objects.equals(mType.getStatus(), StatusQuery.QueryType.HOME.getStatus())) {
			return StatusQuery.build(StatusQuery.QueryType.HOME, mStartDate, mEndDate);
		} else {
			return StatusQuery.build(mType, mNumberOfDays);
		}
	}

	String getOrderBy() {
		return StatusQuery.getSortOrder(mType);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		FetchEmailParameters that = (FetchEmailParameters) o;

		// pageSize, numberOfDays, the dates and jobId are ignored, so two instances with the same
		// type and page but different day ranges are equal.
		return !(mPage != that.mPage || mType != that.mType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mType, mPage);
	}
}
