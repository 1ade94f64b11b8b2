package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The schedule block of a journey's settings. All values stay as the raw JSON strings, with no
 * date or time zone parsing.
 */
class JourneyScheduleData implements Serializable {

    @SerializedName("startDateTime")
    private String mStartDate;

    @SerializedName("frequency")
    private String mFrequency;

    @SerializedName("timeZone")
    private String mTimeZone;

    /**
     * Retrieves the frequency of contact entry into the Journey.
     */
    String getFrequency() {
        return mFrequency;
    }

    /**
     * Returns the journey's start date and time.
     */
    String getStartDateTime() {
        return mStartDate;
    }

    /**
     * Returns the journey's time zone.
     */
    String getTimeZone() {
        return mTimeZone;
    }
}
