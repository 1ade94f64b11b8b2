/*
 * Gson maps the items array into the Calendar list and count into mCount; CalendarService caches
 * instances and casts cached entries back to this type.
 */
package com.salesforce.marketingcloud.calendar.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarResponse implements Serializable {

    @SerializedName("items")
    private ArrayList<Calendar> mCalendarItems;
    @SerializedName("count")
    private int mCount;

    public ArrayList<Calendar> getCalendarItems() {
        return mCalendarItems;
    }

    public void setCalendarItems(ArrayList<Calendar> calendarItems) {
        this.mCalendarItems = calendarItems;
    }
}
