/*
 * Builds filter strings and a sort clause for email status queries. Each build overload formats
 * through a Formatter over a StringBuilder with Locale.US. One overload filters by a status set
 * within a window that ends now, one by a status set between two dates, and one by job id.
 * QueryType supplies the quoted status literal, which is either a single value or a parenthesized
 * list, and it goes in after "status in".
 */
package com.salesforce.marketingcloud.email;

import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class StatusQuery {
	private static final String SORT_FIELD = "scheduleddate";
	private static final String DECENDING = "deliveredtime DESC";
	private static final String ASSENDING = "scheduledDate";

	public enum QueryType {
		SCHEDULED("\'pending\'"),
		IN_PROGRESS("(\'processing\',\'paused\')"), 
		COMPLETE("\'complete\'"),
		HOME("(\'processing\',\'complete\',\'pending\',\'paused\')");
		
		private String mStatus;
		QueryType(String status) {
			this.mStatus = status;
		}
		
		public String getStatus() {
			return mStatus;
		}
	}

	/**
	 * COMPLETE sorts by delivered time, newest first. Every other type sorts by scheduled date
	 * with no direction given.
	 */
	public static String getSortOrder(QueryType queryType) {
		if (queryType == QueryType.COMPLETE) {
			return DECENDING;
		} else {
			return ASSENDING;
		}
	}

	public static String build(QueryType type, int visibleDays) {
		StringBuilder sb = new StringBuilder();
		Formatter fmt = new Formatter(sb, Locale.US);
		Date now = DateService.getDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		// Subtracting through DAY_OF_YEAR rolls across month and year boundaries. For example,
		// visibleDays 7 gives the moment seven days before DateService's current date. A negative
		// value puts the bound in the future.
		calendar.add(Calendar.DAY_OF_YEAR, -visibleDays);
		String formattedDateFrom = McDateConverter.getStringFromDate(calendar.getTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_REQUEST_FILTER);
		// For SCHEDULED this yields: status in 'pending' and scheduleddate > 'formatted date'.
		fmt.format("status in %s and %s > '%s'", type.getStatus(), SORT_FIELD, formattedDateFrom);
		return fmt.toString();
	}
	
	public static String build(int jobId) {
		StringBuilder sb = new StringBuilder();
		Formatter fmt = new Formatter(sb, Locale.US);
		fmt.format("jobid eq %s", jobId);
		return fmt.toString();
	}

	public static String build(QueryType type, Date from, Date to) {
		StringBuilder sb = new StringBuilder();
		Formatter fmt = new Formatter(sb, Locale.US);
		String formattedDateFrom = McDateConverter.getStringFromDate(from, McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_REQUEST_FILTER);
		String formattedDateTo = McDateConverter.getStringFromDate(to, McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_REQUEST_FILTER);
		// Both bounds are strict, so a scheduled date equal to from or to does not match.
		fmt.format("status in %s and %s > '%s' and %s < '%s'", type.getStatus(), SORT_FIELD, formattedDateFrom, SORT_FIELD, formattedDateTo);
		return fmt.toString();
	}
}
