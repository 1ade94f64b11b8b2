package com.salesforce.marketingcloud.journeys.api;

import com.salesforce.marketingcloud.journeys.JourneysPagerAdapter;

/**
 *  A class to store any request parameters necessary for services and API requests. This also used to compare if a new request is necessary.
 */
public class FetchJourneyParameters {

	/**
	 * Field name followed by sort direction. This is the form getOrder's value takes when it is
	 * passed as the order parameter of the list request.
	 */
	public static String DEFAULT_ORDER = "Name ASC";

	private int                               mPage;
	private int                               mPageSize;
	private String                            mOrderBy;
	private JourneysPagerAdapter.JourneyType mType;

	/**
	 * Constructor
	 * @param page - Page number being fetched
	 * @param pageSize - Number of objects per page
	 * @param type - Journey list that is being viewed (active or completed)
	 */
	public FetchJourneyParameters(int page,
	                           int pageSize,
	                           JourneysPagerAdapter.JourneyType type) {
		// This constructor leaves mOrderBy null, so getOrder returns null for these parameters.
		mPage = page;
		mPageSize = pageSize;
		mType = type;
	}

	/**
	 * Constructor
	 * @param page - Page number being fetched
	 * @param pageSize - Number of objects per page
	 * @param orderBy - Ordering rules and field for fetched journeys
	 * @param type - Journey list that is being viewed (active or completed)
	 */
	public FetchJourneyParameters(int page,
	                           int pageSize,
	                           String orderBy,
	                           JourneysPagerAdapter.JourneyType type){
		mPage = page;
		mPageSize = pageSize;
		mType = type;
		mOrderBy = orderBy;
	}

	/**
	 * Returns the page number being fetched
	 * @return int - The page number being fetched
	 */
	public int getPage() {
		return mPage;
	}

	/**
	 * Returns the number of objects per page
	 * @return int - The number of objects per page
	 */
	public int getPageSize() {
		return mPageSize;
	}

	/**
	 * Returns the ordering rules and field for fetched journeys
	 * @return String - The ordering rules and field for fetched journeys
	 */
	String getOrder(){
		return mOrderBy;
	}

	/**
	 * Returns the Journey list that is being viewed (active or completed)
	 * @return JourneyType - The Journey list that is being viewed (active or completed)
	 */
	public JourneysPagerAdapter.JourneyType getType() {
		return mType;
	}

	/**
	 * Equal when page, page size, order and type are, so JourneyListApi knows a request it made.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FetchJourneyParameters)) {
			return false;
		}
		FetchJourneyParameters other = (FetchJourneyParameters) o;
		return mPage == other.mPage && mPageSize == other.mPageSize && mType == other.mType
				&& java.util.Objects.equals(mOrderBy, other.mOrderBy);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(mPage, mPageSize, mOrderBy, mType);
	}
}
