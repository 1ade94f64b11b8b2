package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.journeys.JourneysPagerAdapter;
import com.salesforce.marketingcloud.journeys.object.Journey;

import java.util.Date;
import java.util.Objects;

/**
 * Adapts a Journey to the journey card. The status text comes from the caller, not from the
 * journey, and may be null; it is shown as given.
 */
public class JourneyDashboardCard implements JourneyDashboardCardModelInterface {

    private Journey mJourney;
    private String mStatus;

    public JourneyDashboardCard(@NonNull Journey journey, String status) {
        mJourney = journey;
        mStatus = status;
    }

    /**
     * Get the journey name
     *
     * @return The journey name
     */
    @Nullable
    public String getJourneyName() {
        return (mJourney != null) ? mJourney.getName() : null;
    }

    /**
     * Get the Card status
     *
     * @return The Card status
     */
    @Nullable
    public String getJourneyCardStatus() {
        return mStatus;
    }

    /**
     * Get the date title based on the status
     *
     * @return The proper date title based on the status
     */
    @NonNull
    public String getCardDateTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.journey_started_title);
    }

    /**
     * Get the journey started date.
     *
     * @return the last published date for the journey.
     */
    @Nullable
    public String getJourneyCardDate() {
        if (mJourney != null) {
            Date publishedDate = mJourney.getLastPublishedDate();
            // Returns an empty string for a journey with no published date. Null is returned only
            // when there is no journey. Both clear the date view.
            return (publishedDate != null) ?
                    DateFormatter.getLongFormattedDateAndTime(publishedDate) : "";
        } else {
            return null;
        }
    }

    /**
     * Get the journey card entries title
     *
     * @return String of the title
     */
    @NonNull
    public String getJourneyEntriesTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.journey_list_entry_string);
    }

    /**
     * Fetch the journey entries from the Journey object.
     *
     * @return Return a string of the entries
     */
    @Nullable
    public String getJourneyEntries() {
        // Non-null whenever a journey is present, so the entries row is shown for every journey.
        return (mJourney != null) ? NumberFormatter.getFormattedNumber(mJourney.getCumulativePopulation()) : null;
    }

    /**
     * Get the version text
     *
     * @return String representing the version title
     */
    @NonNull
    public String getJourneyVersionTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.journey_list_version_string);
    }

    /**
     * Fetch the journey version from the Journey object.
     *
     * @return Return a string of the version
     */
    @Nullable
    public String getJourneyVersion() {
        return (mJourney != null) ? NumberFormatter.getFormattedNumber(mJourney.getVersion()) : null;
    }

    /**
     * Get the goal text
     *
     * @return String representing the goal title
     */
    @NonNull
    public String getJourneyGoalTitle() {
        return MarketingCloudApplication.getContext().getString(R.string.journey_goal_title);
    }

    /**
     * Fetch the journey goal from the Journey object.
     *
     * @return Return a string representing the goal
     */
    @Nullable
    public String getJourneyGoalAttainment() {
        if (mJourney != null) {
            // The draft check runs first, so a draft shows "--" even when it has a goal. A
            // non-draft without a goal shows "N/A". Both literals are fixed text, not resources.
            if (Objects.equals(mJourney.getStatus(), JourneysPagerAdapter.JourneyType.DRAFTS.getApiStatus())) {
                return "--";
            } else {
                if (mJourney.isGoalDefined()) {
                    return NumberFormatter.getPercentageString(mJourney.getGoalAttainment(), 0);
                } else {
                    return "N/A";
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Get the journey for the card.
     *
     * @return Journey representing the card.
     */
    @Nullable
    public Journey getJourney() {
        return mJourney;
    }
}
