package com.salesforce.marketingcloud.calendar;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** The day bounds that the calendar calls send: the day, and the next day as its end. */
public class CalendarDateFormatterTest {

    @Test
    public void dayBoundsRunToTheNextDay() {
        Date lastMinuteOfYear = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 23, 59).getTime();

        assertEquals("12-31-2024", CalendarDateFormatter.getStartTimeForDate(lastMinuteOfYear));
        assertEquals("01-01-2025", CalendarDateFormatter.getEndTimeForDate(lastMinuteOfYear));
    }
}
