package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Schedule settings of a journey. Each delegating getter returns null when its nested schedule or
 * metaData object is absent from the response, instead of throwing.
 */
public class JourneyScheduleDetails implements Serializable {

    @SerializedName("id")
    private String mEventId;

    @SerializedName("dataExtensionName")
    private String mDataExtensionName;

    @SerializedName("schedule")
    private JourneyScheduleData mJourneyScheduleData;

    @SerializedName("metaData")
    private JourneyScheduleMetaData mJourneyScheduleMetaData;

    /**
     * Returns the dataExtensionName string which is part of the setting.
     */
    public String getDataExtensionName() {
        return mDataExtensionName;
    }

    /**
     * Returns a {@link String} data type of frequency.
     */
    public String getJourneyFrequency() {
        return mJourneyScheduleData != null ? mJourneyScheduleData.getFrequency() : null;
    }

    /**
     * Returns a {@link String} data type of journey start date time.
     */
    public String getJourneyStartDateTime() {
        return mJourneyScheduleData != null ? mJourneyScheduleData.getStartDateTime() : null;
    }

    /**
     * Returns a {@link String} data type of the criteriaDescription.
     */
    public String getContactSettings() {
        // Reads criteriaDescription from the nested metaData object, not from the schedule block.
        return mJourneyScheduleMetaData != null ? mJourneyScheduleMetaData.getContactSettings() : null;
    }

    /**
     * Returns a {@link String} data type of the journey time zone.
     */
    public String getJourneyTimeZone() {
        return mJourneyScheduleData != null ? mJourneyScheduleData.getTimeZone() : null;
    }

}
