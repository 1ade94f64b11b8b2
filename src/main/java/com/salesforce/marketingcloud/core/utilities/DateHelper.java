/*
 * Compares dates by calendar day in the default time zone, ignoring the time of day.
 */
package com.salesforce.marketingcloud.core.utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    private DateHelper(){}

    /**
     * Same day means same year and same day-of-year, so any two times on one local day match.
     */
    public static boolean isSameDay (Date first, Date second){
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(first);
        cal2.setTime(second);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The range is inclusive at both ends once times are stripped; a start after the end always
     * gives false.
     */
    public static boolean isInDateRange(Date startDate, Date endDate, Date checkDate) {
        startDate = removeTime(startDate);
        endDate = removeTime(endDate);
        checkDate = removeTime(checkDate);

        if (startDate.after(endDate)) {
            return false;
        }

        return (checkDate.after(startDate) && checkDate.before(endDate)
                || checkDate.equals(startDate)
                || checkDate.equals(endDate));
    }

    /**
     * Returns a new Date at local midnight and leaves the argument unchanged.
     */
    private static Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Gives today's weekday name in the device locale, such as "Monday" in English.
     */
    public static String todayAsString(){
        return Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }
}
