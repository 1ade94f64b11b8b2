package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import android.content.Context;

/**
 * Interface to help display generic data to all Medium Cards on the dashboard
 */

public interface MediumDashboardCardModelInterface {

    /**
     * Get the title string for the card
     *
     * @return The Title
     */
    String getTitle();

    /**
     * Get the raw subtitle string for the card
     *
     * @return the raw subtitle string
     */
    String getSubtitleOne();

    /**
     * Get the raw subtitle string for the card
     *
     * @return the raw subtitle string
     */
    String getSubtitleTwo();

    /**
     * Get the formatted statistics to show
     *
     * @return Get the first formatted statistics to show
     */
    String getStatisticsOne();

    /**
     * Get the formatted statistics to show
     *
     * @return Get the second formatted statistics to show
     */
    String getStatisticsTwo();

    /**
     * Handler for when the card is selected
     *
     * @param context Current context to launch an intent
     */
    void onSelected(Context context);
}
