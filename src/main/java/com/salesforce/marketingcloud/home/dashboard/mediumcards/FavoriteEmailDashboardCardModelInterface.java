package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;

import org.jetbrains.annotations.NotNull;

/**
 * Interface to expose the data the favorite cards need
 */
public interface FavoriteEmailDashboardCardModelInterface {

    /**
     * Get the email name
     * @return The email name
     */
    @Nullable
    String getFavoriteCardEmailName();

    /**
     * Get the email status
     * @return The email status
     */
    @Nullable
    String getFavoriteCardStatus();

    /**
     * Check if we should set the card status image to be visible
     * @return True if we should set the card status image to be visible
     */
    @NotNull
    Boolean getFavoriteCardStatusImage();

    /**
     * Get the date title based on the status
     *
     * @return The proper date title based on the status
     */
    @Nullable
    String getCardDateTitle();

    /**
     * Get the email sent or schedule date.
     * @return the send/schedule date for the email.
     */
    @Nullable
    String getFavoriteCardDate();

    /**
     * Get the formatted title of the send info (i.e. Sent To, Job ID)
     * @return String of the title
     */
    @Nullable
    String getFavoriteCardSendInfoTitle();

    /**
     * Fetch the content text of the send info from the email.
     * @return Return a string of the content text
     */
    @Nullable
    String getFavoriteCardSendInfoContent();

    /**
     * Get the click rate text for item 2
     * @return String representing the click rate title for item 2
     */
    @Nullable
    String getFavoriteClickRateTitle();

    /**
     * Get the formatted content text for click rate
     * @return String representing the formatted content text for click rate
     */
    @Nullable
    String getFavoriteClickRateContent();

    /**
     * Get the delivery rate text for item 3
     * @return String representing the delivery rate title for item 3
     */
    @Nullable
    String getFavoriteCardDeliveryRateTitle();

    /**
     * Get the formatted content text for delivery rate
     * @return String representing the formatted content text for delivery rate
     */
    @Nullable
    String getFavoriteCardDeliveryRateContent();

    /**
     * Get the card title to display for the CTOR (i.e. click to open rate)
     * @return String for the card title
     */
    @Nullable
    String getFavoriteCardCTORTitle();

    /**
     * Get the formatted ctor content
     * @return String representation of the ctor card content
     */
    @Nullable
    String getFavoriteCardCTORContent();

    /**
     * Get the email list item that represents the email we're displying
     * @return EmailListItem
     */
    @Nullable
    EmailListItem getEmailListItem();

    /**
     * Handler for when the card is selected
     */
    void onSelected();
}
