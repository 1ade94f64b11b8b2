/*
 * Wraps an EmailListItem together with its tab's QueryType and turns the raw fields into the
 * values an email card shows, choosing per tab which fields apply. Text getters return null, and
 * numeric getters return -1, when a field does not apply to the tab or is missing. This lets the
 * card tell "not shown" apart from a real value. Two static checks flag delivery and unsubscribe
 * rates that cross fixed thresholds.
 */
package com.salesforce.marketingcloud.email;

import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.email.StatusQuery.QueryType;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;

import java.util.Date;

/**
 * A wrapper class around the {@link EmailListItem} to provide additional helper methods that make
 * things more DRY for the card
 */

public class EmailModel {

    private EmailListItem mEmail;
    private QueryType mType;

    public EmailModel(EmailListItem email, QueryType type) {
        mEmail = email;
        mType = type;
    }

    String getEmailTitle() {
        return mEmail.getEmailName();
    }

    String getEmailSubject() {
        if (mEmail.getEmailDetails() != null && mEmail.getEmailDetails().getEmailSubject() != null) {
            return  mEmail.getEmailDetails().getEmailSubject();
        } else {
            return null;
        }
    }

    /**
     * Complete emails use the delivered time and other tabs use the send time, both parsed with
     * the same format. The result is null if the field is missing or cannot be parsed to a date.
     */
    String getEmailDate() {
        Date date = null;

        if (mType.getStatus().equals(QueryType.COMPLETE.getStatus())) {
            if (mEmail.getDeliveredTime() != null) {
                date = McDateConverter.getDateFromString(mEmail.getDeliveredTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            }
        } else {
            if (mEmail.getSendTime() != null) {
                date = McDateConverter.getDateFromString(mEmail.getSendTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            }
        }

        if (date != null) {
            return DateFormatter.getMediumFormattedDate(date);
        } else {
            return null;
        }

    }

    /**
     * Picks the same source timestamp as getEmailDate, but returns only the formatted time of day.
     */
    String getEmailTime() {

        Date date = null;

        if (mType.getStatus().equals(QueryType.COMPLETE.getStatus())) {
            if (mEmail.getDeliveredTime() != null) {
                date = McDateConverter.getDateFromString(mEmail.getDeliveredTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            }
        } else {
            if (mEmail.getSendTime() != null) {
                date = McDateConverter.getDateFromString(mEmail.getSendTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            }
        }

        if (date != null) {
            return DateFormatter.getTimeFormattedDate(date);
        } else {
            return null;
        }
    }

    String getJobId() {
        if (mEmail.getSendId() != null) {
            return mEmail.getSendId().toString();
        } else {
            return null;
        }
    }

    /**
     * The recipient is shown only on the Complete and In Progress tabs.
     */
    String getSentTo() {
        if (mType.getStatus().equals(QueryType.COMPLETE.getStatus())
                || mType.getStatus().equals(QueryType.IN_PROGRESS.getStatus())) {
            return mEmail.getSentTo();
        } else {
            return null;
        }
    }

    /**
     * Complete emails only. Other tabs get -1, which means not applicable.
     */
    float getClickRate() {
        if (mType.getStatus().equals(QueryType.COMPLETE.getStatus())) {
            return mEmail.getClickRatePercentage();
        } else {
            return -1;
        }
    }

    /**
     * Complete emails only. Other tabs get -1.
     */
    float getClickToOpenRate() {
        if (mType.getStatus().equals(QueryType.COMPLETE.getStatus())) {
            return mEmail.getClickToOpenRatePercentage();
        } else {
            return -1;
        }
    }

    /**
     * Complete emails only. Other tabs get -1. The result is meant for
     * hasBreachedDeliveryThreshold.
     */
    float getDeliveryPercentage() {
        if (mType.getStatus().equals(QueryType.COMPLETE.getStatus())) {
            return mEmail.getDeliveryRatePercentage();
        } else {
            return -1;
        }
    }

    /**
     * The status text is shown only on the In Progress tab.
     */
    String getCardStatus() {
        if (mType.getStatus().equals(QueryType.IN_PROGRESS.getStatus()) && mEmail.getStatus() != null) {
            return mEmail.getStatus();
        } else {
            return null;
        }
    }

    /**
     * Returns the delivery percentage text unchanged, and only for In Progress emails that have
     * statistics.
     */
    String getSendingProgress() {
        if (mType.getStatus().equals(QueryType.IN_PROGRESS.getStatus())
                && mEmail.getStatistics() != null
                && mEmail.getStatistics().getDeliveryPercentage() != null) {
            return mEmail.getStatistics().getDeliveryPercentage();
        } else {
            return null;
        }
    }

    /**
     * Percentage of delivered emails that were unsubscribed, for In Progress emails only. For
     * example, 3 unsubscribes out of 400 delivered gives 0.75. It returns -1 when the tab does not
     * apply or either count is missing.
     */
    float getUnsubscribeRate() {
        if (mType.getStatus().equals(QueryType.IN_PROGRESS.getStatus())
                && mEmail.getStatistics() != null
                && mEmail.getStatistics().getUnsubscribes() != null
                && mEmail.getStatistics().getDelivered() != null) {
            // Zero delivered gives 0 instead of dividing by zero.
            if (mEmail.getStatistics().getDelivered() == 0) {
                return 0;
            } else {
                return (((float) mEmail.getStatistics().getUnsubscribes() / mEmail.getStatistics().getDelivered()) * 100);
            }
        } else {
            return -1;
        }
    }

    /**
     * Rates are percentages, so 94.9 breaches the threshold while 95 does not.
     */
    public static boolean hasBreachedDeliveryThreshold(float deliveryRate) {
        return (deliveryRate < 95);
    }

    /**
     * 0.75 breaches the threshold, while exactly 0.5 does not.
     */
    public static boolean hasBreachedUnsubscribeThreshold(float unsubscribeRate) {
        return (unsubscribeRate > 0.5);
    }

}
