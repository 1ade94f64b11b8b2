package com.salesforce.marketingcloud.journeys.object;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Journey implements Serializable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("version")
    private int mVersion;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("lastPublishedDate")
    private String mLastPublishedDate;

    @SerializedName("modifiedDate")
    private String mLastModifiedDate;

    @SerializedName("tags")
    private ArrayList<JourneyTags> mJourneyTags;

    @SerializedName("stats")
    private JourneyStatistics mStatistics;

    @SerializedName("goals")
    private ArrayList<JourneyGoals> mGoals;

    @SerializedName("triggers")
    private ArrayList<JourneyTriggers> mJourneyTriggers;

    @SerializedName("entryMode")
    private String mEntryMode;

    /**
     * Retrieves the unique identifier for this Journey.
     */
    public String getId() {
        return mId;
    }

    /**
     * Retrieves the name of this Journey.
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the version number of this Journey.
     */
    public int getVersion() {
        return mVersion;
    }

    /**
     * Returns the status of this Journey.
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * Retrieves the description for this Journey.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Retrieves the last modified date of this Journey.
     */
    public String getLastModifiedDate() {
        return mLastModifiedDate;
    }

    /**
     * Retrieves the last published date of this Journey.
     */
    public Date getLastPublishedDate() {
        Date date = McDateConverter.getDateFromString(mLastPublishedDate, McDateConverter.McDateFormat.DATE_FORMAT_COMMON_DETAIL_FORMAT);
        String defaultDate = "0001-01-01T00:00:00Z";
        if(!defaultDate.equals(mLastPublishedDate)){
            return date;
        }
        return null;
    }

    /**
     * Retrieves the status of the version of this Journey.
     */
    public String getVersionStatus() {
        return mStatus;
    }

    /**
     * Returns the Entry Mode for this Journey.
     */
    public String getEntryMode() {
        return mEntryMode;
    }

    /**
     * Returns the cumulative population of individuals who have participated in this Journey version.
     */
    public int getCumulativePopulation() {
        // Missing statistics count as 0 entries, so every population-based value falls back to 0.
        if (mStatistics != null) {
            return mStatistics.getCumulativePopulation();
        } else {
            return 0;
        }
    }

    /**
     * Returns a {@link String} representing the names of all tags for this Journey.
     */
    public String getJourneyTags() {
        // Null or empty tags give null rather than an empty string.
        if (mJourneyTags == null || mJourneyTags.isEmpty()) {
            return null;
        }

        ArrayList<String> tags = new ArrayList<>();
        for (JourneyTags tag : mJourneyTags) {
            tags.add(tag.getTagName());
        }

        // Names keep list order with ", " between them, so tags A and B give "A, B".
        return TextUtils.join(", ", tags);
    }

    /**
     * Returns the {@link JourneyMetaData} object.
     */
    private JourneyMetaData getJourneyMetaData() {
        // Only the first goal's metadata is read. Any further goals are ignored.
        if (mGoals != null && mGoals.size() > 0 && mGoals.get(0).getMetaData() != null) {
            return mGoals.get(0).getMetaData();
        }

        return null;
    }

    /**
     * Returns the {@link JourneyTriggerMetaData} object.
     */
    private JourneyTriggerMetaData getJourneyTriggerMetaData() {
        // Only the first trigger is read, so the event id always comes from triggers[0].
        if (mJourneyTriggers != null && mJourneyTriggers.size() > 0 && mJourneyTriggers.get(0).getTriggerMetaDeta() != null) {
            return mJourneyTriggers.get(0).getTriggerMetaDeta();
        }

        return null;
    }

    /**
     * Returns target population for this Journey.
     */
    private int getTargetPopulation() {

        // Returns 0 when there is no goal metadata or the conversion value is not a positive
        // integer.
        if (getJourneyMetaData() == null) {
            return 0;
        }

        JourneyMetaData metaData = getJourneyMetaData();

        if (metaData == null || !metaData.isGoalDefined()) {
            return 0;
        }

        // A percentage goal is applied to the cumulative population. Goal 25 with 200 entered
        // gives round(0.25 × 200) = 50. A whole-number goal is used as is.
        if (JourneyMetaData.GoalUnit.isPercentage(metaData.getGoalUnit())) {
            return Math.round(((float) metaData.getGoal() / 100) * getCumulativePopulation());
        }

        return metaData.getGoal();
    }

    /**
     * Retrieves the event definition id of the first trigger of this Journey.
     */

    public String getEventId() {
        if (getJourneyTriggerMetaData() == null) {
            return null;
        }

        JourneyTriggerMetaData metaData = getJourneyTriggerMetaData();

        if (metaData != null) {

            return metaData.getEventDefinitionId();
        }
        return null;
    }

    /**
     * Returns the percentage of the target population that has accomplished this Journey's goal.
     */
    public float getGoalAttainment() {
        // Requiring a positive target keeps the division below from dividing by zero. Met goal is
        // a float, so the division is not truncated: 30 met against a target of 60 gives 50.0.
        if (mStatistics != null && isGoalDefined() && getTargetPopulation() > 0) {
            return (mStatistics.getMetGoal() / getTargetPopulation()) * 100;
        }

        return 0f;
    }

    /**
     * Returns the type of conversion for this Journey.
     */
    public String getGoalConversionType() {
        if (getJourneyMetaData() == null) {
            return null;
        }

        JourneyMetaData metaData = getJourneyMetaData();

        if (metaData != null && metaData.isGoalDefined()) {
            return metaData.getGoalUnit();
        }
        return null;
    }

    /**
     * Returns the target percentage of the Journey's cumulative population that should meet its conversion goal.
     */
    public int getTargetPercentage() {
        if (getJourneyMetaData() == null) {
            return 0;
        }

        JourneyMetaData metaData = getJourneyMetaData();

        // The raw conversion value is returned whatever its unit, percentage or whole number.
        if (metaData != null && metaData.isGoalDefined()) {
            return metaData.getGoal();
        }

        return 0;
    }

    /**
     * Returns true when the first goal's metadata defines a goal value greater than 0.
     */
    public boolean isGoalDefined() {
        return getJourneyMetaData() != null && getJourneyMetaData().isGoalDefined();
    }

    /**
     * Retrieves the number of contacts who met the Journey's goal, or 0 when no goal is defined.
     */
    public int getMetGoal() {
        int goal = 0;
        // Without a defined goal this reports 0, even when the statistics hold a met-goal count.
        if (mStatistics != null && isGoalDefined()) {
            goal = Math.round(mStatistics.getMetGoal());
        }

        return goal;
    }

    /**
     * Returns the percent of entries this Journey has goal.
     */
    public int getPercentOfEntries() {
        if (mStatistics != null) {
            // Float division, then rounding: 15 met out of 60 entered gives round(25.0) = 25.
            return Math.round(mStatistics.getMetGoal() / getCumulativePopulation() * 100);
        }

        return 0;
    }

    /**
     * The description of the goal defined for this Journey.
     */
    public String getGoalDescription() {
        // The description is shown only when the first goal exists and also has a positive
        // conversion value.
        if (mGoals == null || mGoals.isEmpty() || mGoals.get(0) == null || !isGoalDefined()) {
            return null;
        }
        return mGoals.get(0).getGoalDescription();
    }
}
