package com.salesforce.marketingcloud.calendar;

import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats the starttime and endtime of the calendar calls. Both are whole days in the calendar
 * API's input format (MM-dd-yyyy, device time zone): the range starts on the given day and ends,
 * exclusive, at the start of the next day.
 */
public class CalendarDateFormatter {

    private CalendarDateFormatter() {}

    /**
     * For example, any time on 15 March 2024 gives "03-15-2024".
     */
    public static String getStartTimeForDate(Date date) {
        return McDateConverter.getStringFromDate(date, McDateConverter.McDateFormat.DATA_FORMAT_API_INPUT_CALENDAR);
    }

    /**
     * For example, any time on 15 March 2024 gives "03-16-2024".
     */
    public static String getEndTimeForDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return McDateConverter.getStringFromDate(calendar.getTime(), McDateConverter.McDateFormat.DATA_FORMAT_API_INPUT_CALENDAR);
    }
}
