/*
 * Formats dates for display. Some methods build a local-midnight Date from year, month and day and
 * format it with fixed US patterns. Others format a given Date with the device's locale-aware
 * Android formats. getTimeSpan renders an elapsed interval as hours, minutes and seconds. The
 * medium, time and date-and-time formatters and getTimeSpan return null on null input, while the
 * hour helpers return an empty string.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.text.format.DateFormat;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateFormatter {


    public static Date getDate(int year, int month, int dayOfMonth) {
        //Note that month is 0 based, as in Calendar.

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Clears the time fields so the result is local midnight of that day; otherwise the
        // current time of day from getInstance would remain.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    public static String getDayOfWeek(int year, int month, int day){
        // "EEEE" gives the full English day name, such as "Monday" (java.text has no "c" letter).
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        return sdf.format(getDate(year, month, day));
    }

    public static String getLongFormattedDate(int year, int month, int day){

        // Prints the full month name, the day without a leading zero, the four-digit year and the
        // default zone's short name; the time is always midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy zzz",  Locale.US);
        return sdf.format(getDate(year, month, day));

    }


    public static String getMediumFormattedDate(Date date) {
        if (date != null)
            return DateFormat.getMediumDateFormat(MarketingCloudApplication.getContext()).format(date);
        else
            return null;
    }

    public static String getLongFormattedDateAndTime(Date date) {

        if (date != null) {

            String     dateText   = DateFormat.getLongDateFormat(MarketingCloudApplication.getContext()).format(date);
            String     timeText   = getTimeFormattedDate(date);

            // The generic_date_and_time resource is a format pattern that takes the date text
            // first and the time text second.
            return  String.format(MarketingCloudApplication.getContext().getString(R.string.generic_date_and_time), dateText, timeText);

        }else
            return null;

    }

    public static String getTimeFormattedDate(Date date){
        if (date != null)
            return DateFormat.getTimeFormat(MarketingCloudApplication.getContext()).format(date);
        else
            return null;
    }

    /**
     * @param date input date
     * @return Hour from 1 to 24 (eg 15 for 3pm)
     */
    public static String getHourInDay(Date date) {

        if (date != null) {
            // "k" counts hours from 1 to 24, so midnight prints as 24, not 0.
            return new SimpleDateFormat("k", Locale.US).format(date);
        }
        return "";
    }

    public static String getTopOfHourTime(Date date) {
        if (date != null) {
            // Minutes are literal zeros, so 3:47 PM gives "3:00 PM"; upper-casing keeps the AM/PM
            // marker in capitals.
            return new SimpleDateFormat("h:'0'0 a", Locale.US).format(date).toUpperCase(Locale.US);
        }
        return "";
    }

    public static String getTimeSpan(Date start, Date end){
        if(start == null || end == null)
            return null;

        String timeSpan = "";

        // The result is negative when end is before start.
        long millis = end.getTime() - start.getTime();


        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // Minutes and seconds are remainders after whole hours and minutes: 3,725,000 ms is 62
        // minutes minus 60, giving 2, and 3725 seconds minus 3720, giving 5, so the result is "1h
        // 2m 5s".
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis) -  TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long second = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        // Zero hours or minutes are skipped, but seconds print whenever they are non-negative:
        // exactly one hour gives "1h 0s", and equal dates give "0s".
        if(hours > 0)
            timeSpan += String.format(Locale.getDefault(), "%dh ", hours);

        if(minute > 0)
            timeSpan += String.format(Locale.getDefault(), "%dm ", minute);

        if(second >= 0)
            timeSpan += String.format(Locale.getDefault(), "%ds", second);

        return timeSpan;
    }
}
