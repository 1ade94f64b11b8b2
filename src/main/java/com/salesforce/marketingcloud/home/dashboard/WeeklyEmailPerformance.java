/*
 * Adds to the seven daily email buckets a display label for each day and a per-day percentage for
 * a chosen email metric. The labels run newest-first, like the buckets: "today" first, then day
 * names. calculateBy reads buckets in that same newest-first order, but getList reverses the
 * index, so its position 0 is the oldest day.
 */
package com.salesforce.marketingcloud.home.dashboard;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeeklyEmailPerformance extends DailyEmailList implements Serializable {

    private ArrayList<String> mIndex = new ArrayList<>();

    /**
     * Field initializers such as mIndex run only after super(pList) returns, so the labels are
     * built here in the body and not from the parent constructor.
     */
    public WeeklyEmailPerformance(EmailList pList){
        super(pList);
        generateDailyIndex();
    }

    private void generateDailyIndex() {

        // Builds all seven labels even when the email list was null and no buckets exist.
        for (int i = 0; i < NUMBER_OF_DAYS_FOR_COLLECTION; i++) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateService.getDate());
            calendar.add(Calendar.DAY_OF_YEAR, - i);
            Date day = calendar.getTime();
            String dayString;
            // Day 0 uses the localized "today" string; older days are formatted as day-only dates.
            if(i == 0){
                dayString = MarketingCloudApplication.getContext().getString(R.string.home_today);
            }else{
                dayString = McDateConverter.getStringFromDate(day, McDateConverter.McDateFormat.DAY_ONLY);
            }
            mIndex.add(dayString);
        }
    }

    public ArrayList<String> getIndex(){
        return mIndex;
    }

    /**
     * Index counts from the oldest day: with seven buckets, pIndex 0 reads bucket 6 (six days ago)
     * and pIndex 6 reads bucket 0 (today).
     */
    public ArrayList<EmailListItem> getList(int pIndex){


        if(mListByDay == null || mListByDay.get(mListByDay.size() - pIndex - 1) == null){
            return null;
        }else{
            return mListByDay.get(mListByDay.size() - pIndex - 1);
        }
    }

    /**
     * Here pIndex is newest-first, not reversed as in getList. The result is the sum of the metric
     * over the day's emails, divided by the sum of their divisors, times 100; for example, data 30
     * over divisor 200 gives 15.0.
     */
    public float calculateBy(HomeDataTypes.Email pDataToFilterBy, int pIndex) {
        float dataTotal = 0.0f;

        // An index past the last bucket returns 0, which covers the case where no buckets were
        // built.
        if(mListByDay.size() - 1 < pIndex || mListByDay.get(pIndex) == null){
            return dataTotal;
        }else{
            int divisorTotal = 0;
            for(EmailListItem email :mListByDay.get(pIndex)){
                dataTotal += HomeDataTypes.Email.getDataByType(pDataToFilterBy, email);
                divisorTotal += HomeDataTypes.Email.getDivisorByType(pDataToFilterBy, email);
            }
            // Float division by zero does not throw, so a zero divisor (such as an empty day)
            // returns 0 instead of NaN or Infinity.
            if (divisorTotal == 0) {
                return 0.0f;
            }
            return (dataTotal / (float) divisorTotal) * 100.0f;
        }
    }
}
