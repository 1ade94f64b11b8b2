/*
 * Holds an automation's schedule as parsed from JSON: a start date plus an iCalendar-style
 * recurrence string. The recurrence is parsed on demand by splitting it into semicolon-separated
 * KEY=VALUE pairs, from which the frequency and the delivery count are read. The nested enum turns
 * frequency codes into localized text by loading string resources through the application context,
 * so getFrequency needs that context to be available.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.io.Serializable;
import java.util.Date;

public class AutomationSchedule implements Serializable {

    @SerializedName("id")
    private String mId;
    @SerializedName("key")
    private String mKey;
    @SerializedName("startDate")
    private String mStartDate;
    /**
     * Recurrence rule text such as FREQ=DAILY;COUNT=5, read by getValueFromString and
     * hasNoEndDate.
     */
    @SerializedName("iCalRecur")
    private String mCalFrequency;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * Parses with the converter's verbatim variant and the schedule format, then returns medium
     * date text. Returns null when the date is absent or parsing yields null.
     */
    public String getStartDate() {
        if (mStartDate != null) {
            Date startDate = McDateConverter.getVerbatimDateFromString(mStartDate, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
            if (startDate != null) return DateFormatter.getMediumFormattedDate(startDate);
        }
        return null;
    }

    /**
     * Null when the rule has no FREQ value. A FREQ value the enum does not know gives an empty
     * string instead.
     */
    public String getFrequency() {
        String frequency = getValueFromString("FREQ");
        if (frequency != null) return Frequency.getLocalizedString(frequency);
        return null;
    }

    /**
     * Returns the value of the first pair whose key matches exactly; with FREQ=DAILY;COUNT=5,
     * asking for COUNT gives "5". A matching key without "=" or with nothing after it, such as
     * "COUNT=", splits into one part, so it is skipped and the search goes on. Returns null if the
     * rule is null or no pair matches.
     */
    private String getValueFromString(String queryParam) {
        if (mCalFrequency != null) {
            String[] splitParams = mCalFrequency.split(";");
            for (String param : splitParams) {
                String[] split = param.split("=");
                if (split[0] != null && split[0].equals(queryParam)) {
                    if (split.length > 1 && split[1] != null) return split[1];
                }
            }
        }
        return null;
    }

    public boolean hasNoEndDate() {
        // True only when the string contains this exact UNTIL value, which marks a schedule that
        // never ends.
        return mCalFrequency != null && mCalFrequency.contains("UNTIL=20790606");
    }

    /**
     * Returned as the raw string, null when the rule has no COUNT.
     */
    public String getDeliveryCount() {
        return getValueFromString("COUNT");
    }

    //--------------------------------------------------------------
    // Enums
    //--------------------------------------------------------------
    public enum Frequency {
        /**
         * Each constant pairs the FREQ code as written in the rule with the string resource that
         * displays it.
         */
        SECONDLY("SECONDLY", R.string.automation_scheduled_secondly),
        MINUTELY("MINUTELY", R.string.automation_scheduled_minutely),
        HOURLY("HOURLY", R.string.automation_scheduled_hourly),
        DAILY("DAILY", R.string.automation_scheduled_daily),
        WEEKLY("WEEKLY", R.string.automation_scheduled_weekly),
        MONTHLY("MONTHLY", R.string.automation_scheduled_monthly),
        YEARLY("YEARLY", R.string.automation_scheduled_yearly);

        public String mValue;

        public int mLocalizedValue;

        Frequency(String value, int localizedValue) {
            mValue = value;
            mLocalizedValue = localizedValue;
        }

        /**
         * Compares value against each code in turn and loads the matching resource through the
         * application context. A null or unknown value falls through to an empty string.
         */
        public static String getLocalizedString(String value) {
            if (SECONDLY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(SECONDLY.getLocalizedValue());
            } else if (MINUTELY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(MINUTELY.getLocalizedValue());
            } else if (HOURLY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(HOURLY.getLocalizedValue());
            } else if (DAILY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(DAILY.getLocalizedValue());
            } else if (WEEKLY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(WEEKLY.getLocalizedValue());
            } else if (MONTHLY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(MONTHLY.getLocalizedValue());
            } else if (YEARLY.getValue().equals(value)) {
                return MarketingCloudApplication.getContext().getString(YEARLY.getLocalizedValue());
            } else {
                return "";
            }
        }

        public String getValue() {
            return mValue;
        }

        public int getLocalizedValue() {
            return mLocalizedValue;
        }
    }
}
