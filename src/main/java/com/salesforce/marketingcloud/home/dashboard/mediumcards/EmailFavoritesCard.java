package com.salesforce.marketingcloud.home.dashboard.mediumcards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import org.jetbrains.annotations.NotNull;

/**
 * Class to help display generic data to all Favorite Cards
 */

public class EmailFavoritesCard implements FavoriteEmailDashboardCardModelInterface {

    /**
     * Stored as passed and never replaced. getEmailListItem returns this same reference for the
     * detail view.
     */
    private EmailListItem mEmail;

    /**
     * Constructor for a favorite card.
     *
     * @param email list item to populate our card
     */
    public EmailFavoritesCard(@NonNull EmailListItem email) {
        mEmail = email;
    }

    /**
     * Get the email name
     *
     * @return The email name
     */
    @Override
    @Nullable
    public String getFavoriteCardEmailName() {
        if (mEmail != null) {
            return mEmail.getEmailName();
        } else return null;
    }

    /**
     * Get the email status
     *
     * @return The email status
     */
    @Override
    @Nullable
    public String getFavoriteCardStatus() {
        // A status counts as complete only when it equals the title_tab_complete resource text
        // exactly. Every complete-only check in this class depends on that string match.
        if (mEmail != null && mEmail.getStatus() != null &&
                mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return MarketingCloudApplication.getContext().getString(R.string.email_card_date_sent_title);
        } else return null;
    }

    /**
     * Check if we should set the card status image to be visible
     *
     * @return True if we should set the card status image to be visible
     */
    @Override
    @NotNull
    public Boolean getFavoriteCardStatusImage() {
        // Uses the same complete test as getFavoriteCardStatus, so the status image and the status
        // label appear together.
        if (mEmail != null && mEmail.getStatus() != null &&
                mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return true;
        } else return false;
    }

    /**
     * Get the date title based on the status
     *
     * @return The proper date title based on the status
     */
    @Override
    @Nullable
    public String getCardDateTitle() {
        // Any non-null status other than complete is labelled with the scheduled title plus a ":".
        // A null status falls through to the sent label.
        if (mEmail.getStatus() != null && !mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return MarketingCloudApplication.getContext().getString(R.string.title_tab_scheduled) + ":";
        } else{
            return MarketingCloudApplication.getContext().getString(R.string.email_card_date_sent);
        }
    }

    /**
     * Get the email sent or schedule date.
     *
     * @return the send/schedule date for the email.
     */
    @Override
    @Nullable
    public String getFavoriteCardDate() {
        if (mEmail != null && mEmail.getSendTime() != null) {
            // Parses the raw send time with the email send-time format, then re-renders it as a
            // long date and time.
            return DateFormatter.getLongFormattedDateAndTime(McDateConverter.getDateFromString(mEmail.getSendTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME));
        } else return null;
    }

    /**
     * Get the formatted title of the send info (i.e. Sent To, Job ID)
     *
     * @return String of the title
     */
    @Override
    @NonNull
    public String getFavoriteCardSendInfoTitle() {
        // "Sent to" title for complete emails, job ID title otherwise. The view holder only shows
        // this title when getFavoriteCardSendInfoContent is non-null.
        if (mEmail.getStatus() != null && mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return MarketingCloudApplication.getContext().getString(R.string.email_card_sent_to_title);
        } else
            return MarketingCloudApplication.getContext().getString(R.string.email_card_job_id_title);
    }

    /**
     * Fetch the content text of the send info from the email.
     *
     * @return Return a string of the content text
     */
    @Override
    @Nullable
    public String getFavoriteCardSendInfoContent() {
        // Shows the recipient for complete emails that have one, otherwise the send ID as text.
        // Null hides the first row in the view holder.
        if (mEmail != null && mEmail.getSentTo() != null && mEmail.getStatus() != null && mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return mEmail.getSentTo();
        } else if (mEmail != null && mEmail.getSendId() != null) {
            return mEmail.getSendId().toString();
        } else return null;
    }

    /**
     * Get the click rate text for item 2
     *
     * @return String representing the click rate title for item 2
     */
    @Override
    @Nullable
    public String getFavoriteClickRateTitle() {
        // The click rate, delivery rate and CTOR titles exist only for complete emails.
        if (mEmail != null && mEmail.getStatus() != null && mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return MarketingCloudApplication.getContext().getString(R.string.email_card_click_rate_title);
        } else return null;
    }

    /**
     * Get the formatted content text for click rate
     *
     * @return String representing the formatted content text for click rate
     */
    @Override
    @Nullable
    public String getFavoriteClickRateContent() {
        // A rate of -1.0f is treated as absent. Requiring the title also limits the value to
        // complete emails, and null hides the row.
        if (mEmail != null && mEmail.getClickRatePercentage() != -1.0f && getFavoriteClickRateTitle() != null) {
            return NumberFormatter.getFormattedPercentageStringMax100(mEmail.getClickRatePercentage());
        } else return null;
    }

    /**
     * Get the delivery rate text for item 3
     *
     * @return String representing the delivery rate title for item 3
     */
    @Override
    @Nullable
    public String getFavoriteCardDeliveryRateTitle() {
        if (mEmail != null && mEmail.getStatus() != null && mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return MarketingCloudApplication.getContext().getString(R.string.email_card_delivery_percentage);
        } else return null;
    }

    /**
     * Get the formatted content text for delivery rate
     *
     * @return String representing the formatted content text for delivery rate
     */
    @Override
    @Nullable
    public String getFavoriteCardDeliveryRateContent() {
        // Same gating as the click rate: -1.0f means absent, and only complete emails qualify.
        if (mEmail != null && mEmail.getDeliveryRatePercentage() != -1.0f && getFavoriteCardDeliveryRateTitle() != null) {
            return NumberFormatter.getFormattedPercentageStringMax100(mEmail.getDeliveryRatePercentage());
        } else return null;
    }

    /**
     * Get the title for the ctor
     *
     * @return ctor card title string
     */
    @Override
    @Nullable
    public String getFavoriteCardCTORTitle() {
        if (mEmail != null && mEmail.getStatus() != null &&
                mEmail.getStatus().equals(MarketingCloudApplication.getContext().getString(R.string.title_tab_complete))) {
            return MarketingCloudApplication.getContext().getString(R.string.email_card_ctor_title);
        } else return null;
    }

    /**
     * Get the ctor rate value formatted
     *
     * @return ctor percentage rate
     */
    @Override
    @Nullable
    public String getFavoriteCardCTORContent() {
        // Gated only on the title, so every complete email gets a formatted CTOR value, with no
        // -1.0f check.
        if (mEmail != null && getFavoriteCardCTORTitle() != null) {
            return NumberFormatter.getFormattedPercentageStringMax100(mEmail.getClickToOpenRatePercentage());
        } else return null;
    }

    /**
     * Gets the raw email list item representing the email, used to show its details
     * when the card is selected.
     *
     * @return email list item
     */
    @Override
    @Nullable
    public EmailListItem getEmailListItem() {
        return mEmail;
    }

    /**
     * Handler for when the card is selected
     */
    @Override
    public void onSelected() {
        // Only records analytics. Opening the detail view is done by the view holder's click
        // handler after this call.
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_SHOW_FAVORITE_DETAILS, null);
    }
}
