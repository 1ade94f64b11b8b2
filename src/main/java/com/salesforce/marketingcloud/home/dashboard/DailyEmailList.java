/*
 * Splits an email list into seven per-day buckets by delivered time, counting back from the date
 * DateService gives. Index 0 holds today's emails and index 6 holds those from six days earlier.
 */
package com.salesforce.marketingcloud.home.dashboard;

import com.salesforce.marketingcloud.core.utilities.DateHelper;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DailyEmailList implements Serializable {

    public static final int NUMBER_OF_DAYS_FOR_COLLECTION = 7;
    /**
     * Package-private so the subclass can read the buckets directly; each inner list belongs to
     * one day.
     */
    ArrayList<ArrayList<EmailListItem>> mListByDay;

    DailyEmailList(EmailList pList) {

        mListByDay = new ArrayList<>();
        // With a null list no buckets are made, so mListByDay stays empty rather than holding
        // seven empty lists.
        if(pList == null){
            return;
        }

        for (int i = 0; i < NUMBER_OF_DAYS_FOR_COLLECTION; i++) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateService.getDate());
            // Steps back i days from the current date; for example, i = 2 gives the day two days
            // before it, and only its calendar day matters for matching.
            calendar.add(Calendar.DAY_OF_YEAR, - i);
            Date day = calendar.getTime();
            ArrayList<EmailListItem> list = new ArrayList<>();

            if(pList.getEmails() != null) {
                for (EmailListItem email : pList.getEmails()) {

                    // Emails with no delivered time, or one that fails to parse, go into no
                    // bucket. Emails older than six days are also left out.
                    if (email.getDeliveredTime() != null) {
                        Date sentDate = McDateConverter.getDateFromString(email.getDeliveredTime(),
                                McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
                        if (sentDate != null && DateHelper.isSameDay(day, sentDate)) {
                            list.add(email);
                        }
                    }
                }
            }
            // A bucket is added for every day even when empty, so a non-null input always yields
            // exactly seven lists.
            mListByDay.add(list);
        }
    }

    public ArrayList<ArrayList<EmailListItem>> getListByDay(){
        return mListByDay;
    }


}
