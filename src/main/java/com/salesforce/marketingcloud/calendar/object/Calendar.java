/*
 * Gson-mapped calendar item whose display values are derived rather than read directly. The start
 * time comes from instanceTimes, picked by the date given to setTodayDate, or else from the plain
 * start time field in another format, and compareTo orders items by that derived value. The item's
 * kind comes from the automation id or the type string via CalendarType, and hasDetailView builds
 * on that kind. setTodayDate has to be called before getStartTime or sorting for the per-day pick
 * to apply.
 */
package com.salesforce.marketingcloud.calendar.object;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.core.utilities.DateHelper;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class Calendar implements Serializable, Comparable<Calendar> {

    @SerializedName("title")
    private String mTitle;
    @SerializedName("id")
    private String mId;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("originId")
    private String mOriginId;
    @SerializedName("automationIdNucleusShortGuid")
    private String mAutomationDefinitionId;
    @SerializedName("automationId")
    private String mAutomationId;
    @SerializedName("type")
    private String mType;
    @SerializedName("instanceTimes")
    private ArrayList<String> instanceTimes;
    /**
     * Set only through setTodayDate in the shown code; while null, getStartTime takes the first
     * instance time instead of searching for a day.
     */
    private Date mTodayDate;

    public void setTodayDate(Date todayDate) {
        this.mTodayDate = todayDate;
    }

    public String getTitle() {
        // A null or empty title falls back to the description, which may itself be null.
        if (mTitle != null && !Objects.equals(mTitle, "")) {
            return mTitle;
        } else {
            return mDescription;
        }
    }

    @Override
    public int compareTo(@NonNull Calendar calendar) {
        // Items without a start time, for example when no instance falls on the set day, sort
        // last.
        Date startTime = getStartTime();
        Date otherStartTime = calendar.getStartTime();
        if (startTime == null || otherStartTime == null) {
            return startTime == otherStartTime ? 0 : (startTime == null ? 1 : -1);
        }
        return startTime.compareTo(otherStartTime);
    }

    public Date getStartTime() {
        Date startTime = null;

        // Case example: instance times ["d1", "d2"] with a today date on the same day as d2 return
        // d2; with no day matching they return null; with no today date they return d1 parsed. A
        // null or empty list falls back to mStartTime, parsed with the email send format.
        if (instanceTimes != null && instanceTimes.size() > 0) {
            if (mTodayDate != null) {
                // Pick the instance falling on the given day, if any
                for (String instanceTime : instanceTimes) {
                    Date parsedStartTime = McDateConverter
                            .getDateFromString(instanceTime, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
                    if (DateHelper.isSameDay(mTodayDate, parsedStartTime)) {
                        startTime = parsedStartTime;
                        break;
                    }
                }
            } else {
                startTime = McDateConverter.getDateFromString(instanceTimes.get(0),
                        McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
            }
        } else {
            if (mStartTime != null)
                startTime = McDateConverter.getDateFromString(mStartTime, McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
        }

        return startTime;
    }

    public Date getEndTime() {

        // Unlike the start time, the end time never looks at instanceTimes and is always parsed
        // with the automation schedule format.
        if (mEndTime != null)
            return McDateConverter.getDateFromString(mEndTime, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);

        return null;
    }

    public String getId() {
        return mId;
    }

    public String getOriginId() {
        return mOriginId;
    }

    public CalendarType getCalendarType() {
        // A non-empty automation id makes the item EMAIL_AUTO whatever its type string says;
        // otherwise the type string is looked up, and unknown strings give DEFAULT.
        if (mAutomationId != null && !Objects.equals(mAutomationId, "")) {
            return CalendarType.EMAIL_AUTO;
        } else {
            return CalendarType.lookupCalendarType(mType);
        }
    }

    public String getAutomationId() {
        return mAutomationId;
    }


    public String getAutomationDefinitionId() {
        return mAutomationDefinitionId;
    }

    public ArrayList<String> getInstanceTimes() {
        return this.instanceTimes;
    }

    public boolean hasDetailView() {

        // True for any EMAIL_AUTO item, and for EMAIL items whose origin id is not the empty
        // string, which includes a null origin id since only "" is excluded.
        if ((Objects.equals(getCalendarType().getId(), CalendarType.EMAIL_AUTO.getId())) || (Objects.equals(getCalendarType().getId(), CalendarType.EMAIL.getId()) && !Objects.equals(mOriginId, ""))) {

            return true;
        }

        return false;
    }
}
