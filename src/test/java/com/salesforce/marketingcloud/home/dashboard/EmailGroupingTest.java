package com.salesforce.marketingcloud.home.dashboard;

import com.google.gson.Gson;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The rules Home's email cards rest on: sends grouped by day of delivery, and rates summed over a day or an email. */
@RunWith(RobolectricTestRunner.class)
public class EmailGroupingTest {

    @Test
    public void sendsGroupByDeliveryDayAndAverageOverSums() {
        EmailList list = list(
                send(1, 11, 0, 12, 100, 80, 8),   // today
                send(2, 12, 0, 13, 100, 20, 12),  // today, later
                send(3, 11, 1, 12, 60, 50, 5),    // yesterday
                send(4, 13, 8, 12, 10, 10, 1),    // before the week
                "{\"sendId\": 5, \"email\": {\"emailId\": 14}}");   // not delivered

        WeeklyEmailPerformance week = new WeeklyEmailPerformance(list);
        assertEquals(7, week.getListByDay().size());
        assertEquals(Arrays.asList(1, 2), ids(week.getListByDay().get(0)));
        assertEquals(Arrays.asList(3), ids(week.getListByDay().get(1)));
        assertEquals("Today", week.getIndex().get(0));
        // Chart positions run from the oldest day: position 6 is today.
        assertEquals(Arrays.asList(1, 2), ids(week.getList(6)));
        // A day's rate is its summed clicks over its summed deliveries: 20 of 100, not the mean of 10% and 60%.
        assertEquals(20f, week.calculateBy(HomeDataTypes.Email.CLICK_RATE, 0), 0.001f);
        assertEquals(50f / 60f * 100f, week.calculateBy(HomeDataTypes.Email.DELIVERY_RATE, 1), 0.001f);

        // By email: newest delivery first, each email over all its sends of the week.
        PerformanceByEmail byEmail = new PerformanceByEmail(list);
        List<PerformanceByEmail.WrappedEmailAverage> averages = byEmail.calculateBy(HomeDataTypes.Email.CLICK_RATE);
        assertEquals(12, averages.get(0).getEmailId());
        assertEquals(60f, averages.get(0).getAverage(), 0.001f);
        assertEquals(11, averages.get(1).getEmailId());
        assertEquals(10f, averages.get(1).getAverage(), 0.001f);
        assertEquals(Arrays.asList(2), ids(byEmail.getLastEmailListDelivered()));
        assertEquals(Arrays.asList(1, 3), ids(byEmail.getEmailList(11)));
    }

    @Test
    public void byEmailKeepsTheFiveNewestEmailsAndZeroForNothingDelivered() {
        List<String> sends = new ArrayList<>();
        for (int i = 0; i < 6; i++) sends.add(send(i + 1, 20 + i, 0, 6 + i, 10, 0, 0));
        PerformanceByEmail byEmail = new PerformanceByEmail(list(sends.toArray(new String[0])));

        assertEquals(5, byEmail.getSize());
        assertEquals("Unknown", byEmail.getEmailName(20));
        PerformanceByEmail.WrappedEmailAverage newest = byEmail.calculateBy(HomeDataTypes.Email.CLICK_RATE).get(0);
        assertEquals(25, newest.getEmailId());
        assertEquals(0f, newest.getAverage(), 0f);
    }

    /** A send as the sends call answers it, delivered daysAgo days back at the given hour. */
    private static String send(int sendId, int emailId, int daysAgo, int hour, int sent, int delivered, int clicks) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"sendId\": " + sendId + ", \"status\": \"Complete\", \"deliveredTime\": \"" + utc.format(day.getTime()) + "\","
                + " \"email\": {\"emailId\": " + emailId + ", \"emailName\": \"Email " + emailId + "\"},"
                + " \"statistics\": {\"sent\": " + sent + ", \"delivered\": " + delivered + ", \"uniqueClicks\": " + clicks + "}}";
    }

    private static EmailList list(String... sends) {
        return new Gson().fromJson("{\"items\": [" + String.join(",", sends) + "]}", EmailList.class);
    }

    private static List<Integer> ids(List<EmailListItem> emails) {
        List<Integer> ids = new ArrayList<>();
        for (EmailListItem email : emails) ids.add(email.getSendId());
        return ids;
    }
}
