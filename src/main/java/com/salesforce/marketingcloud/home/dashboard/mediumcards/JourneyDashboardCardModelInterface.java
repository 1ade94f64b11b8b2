package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.journeys.object.Journey;

/**
 * Data for the journey medium card. Title getters are non-null and are displayed only alongside
 * their value. A value getter returning null hides its title/value pair in
 * JourneyDashboardCardViewHolder, except the date, which is always set.
 */
public interface JourneyDashboardCardModelInterface {
    /**
     * Get the journey name
     *
     * @return The journey name
     */
    @Nullable
    String getJourneyName();

    /**
     * Get the Card status
     *
     * @return The Card status
     */
    @Nullable
    String getJourneyCardStatus();

    /**
     * Get the date title based on the status
     *
     * @return The proper date title based on the status
     */
    @NonNull
    String getCardDateTitle();

    /**
     * Get the journey started date.
     *
     * @return the last published date for the journey.
     */
    @Nullable
    String getJourneyCardDate();

    /**
     * Get the journey card entries title
     *
     * @return String of the title
     */
    @NonNull
    String getJourneyEntriesTitle();

    /**
     * Fetch the journey entries from the Journey object.
     *
     * @return Return a string of the entries
     */
    @Nullable
    String getJourneyEntries();

    /**
     * Get the version text for item 2
     *
     * @return String representing the version title for item 2
     */
    @NonNull
    String getJourneyVersionTitle();

    /**
     * Fetch the journey version from the Journey object.
     *
     * @return Return a string of the version
     */
    @Nullable
    String getJourneyVersion();

    /**
     * Get the goal text for item 3
     *
     * @return String representing the goal title for item 3
     */
    @NonNull
    String getJourneyGoalTitle();

    /**
     * Fetch the journey goal from the Journey object.
     *
     * @return Return a string representing the goal
     */
    @Nullable
    String getJourneyGoalAttainment();

    /**
     * Get the journey for the card.
     *
     * @return Journey representing the card.
     */
    @Nullable
    Journey getJourney();
}
