package com.salesforce.marketingcloud.core.utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class McDateConverter
{
	/**
	 * Several constants share a pattern; only the pattern text affects parsing and formatting.
	 */
	public enum McDateFormat
	{
		DATE_FORMAT_EMAIL_SEND_TIME("yyyy-MM-dd'T'HH:mm:ss'Z'"),
		DATE_FORMAT_EMAIL_REQUEST_FILTER("yyyy-MM-dd"),
		DATE_FORMAT_COMMON_DETAIL_FORMAT("yyyy-MM-dd'T'HH:mm:ss'Z'"),
		DATE_FORMAT_AUTOMATION_API("yyyy-MM-dd"),
		DATE_FORMAT_AUTOMATION_STUDIO("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
		DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE("yyyy-MM-dd'T'HH:mm:ss"),
		DATA_FORMAT_API_INPUT_CALENDAR("MM-dd-yyyy"),
		DATA_FORMAT_LIST_CALENDAR("h:mm a"),
	    DAY_ONLY("EEEE"),
		DATE_FORMAT_ISO_8601("yyyy-MM-dd'T'HH:mm:ssZZZZZ"),
		DATE_FORMAT_PUSH_SCHEDULE("yyyy-MM-dd'T'HH:mm:ss'Z'"),
		DATE_FORMAT_PUSH_LAST_UPDATED("MMM dd, yyyy hh:mm a zzz");

		private String mDateFormat;
		McDateFormat(String dateFormat)
		{
			mDateFormat = dateFormat;
		}

		public String getDateFormat()
		{
			return mDateFormat;
		}
	}

	public static Date getDateFromString(String dateString, McDateFormat dateFormat)
	{
		// Locale.ENGLISH keeps month and day names and AM/PM parseable whatever the device locale
		// is.
		DateFormat df = new SimpleDateFormat(dateFormat.getDateFormat(), Locale.ENGLISH);
		Date date = null;
		try
		{
			//tell the formatter we want the time to be converted to our local timezone
			//thus, if the time passed from MC is in UTC, the date will render a device corrected date object
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The quoted 'Z' is a literal, not an offset, so UTC must be set explicitly;
			// unparsable input returns null.
			date = df.parse(dateString);
		}
		catch (Exception e)
		{
		}

		return date;
	}

	//call this method when you just want to literally parse the date provided, no timezone corrections
	public static Date getVerbatimDateFromString(String dateString, McDateFormat dateFormat)
	{
		DateFormat df = new SimpleDateFormat(dateFormat.getDateFormat(), Locale.ENGLISH);
		Date date = null;
		try
		{
			date = df.parse(dateString);
		}
		catch (Exception e)
		{
		}

		return date;
	}

	public static String getStringFromDate(Date date,
										   McDateFormat dateFormat)
	{
		if (date != null)
		{
			// Formats in the device's default time zone with US names; a null date gives null.
			return new SimpleDateFormat(dateFormat.getDateFormat(), Locale.US).format(date);
		}
		else
		{
			return null;
		}
	}
}
