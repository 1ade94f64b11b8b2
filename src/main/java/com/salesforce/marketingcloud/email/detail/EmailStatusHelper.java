/*
 * Maps email statuses to display decisions: whether a Status is scheduled or completed, which
 * colour resource a status string gets, and which Status a string stands for. All comparisons use
 * the Status type strings through Objects.equals, so a null or unknown string falls to the default
 * branch without throwing.
 */
package com.salesforce.marketingcloud.email.detail;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;

import java.util.Objects;

public class EmailStatusHelper {
    private EmailStatusHelper() {
    }

    /**
     * The status itself must be non-null, since getType is called on it.
     */
    static boolean isScheduled(EmailInformation.Status status) {
        return Objects.equals(status.getType(), EmailInformation.Status.SCHEDULED.getType());
    }

    public static boolean isCompleted(EmailInformation.Status status) {
        return Objects.equals(status.getType(), EmailInformation.Status.COMPLETED.getType());
    }

    /**
     * Paused and processing share the executing colour. A null or unrecognised string gets the
     * default email status colour.
     */
    public static int getColor(String statusName) {
        if (Objects.equals(statusName, EmailInformation.Status.SCHEDULED.getType())) {
            return R.color.default_scheduled;
        } else if (Objects.equals(statusName, EmailInformation.Status.PAUSED.getType())) {
            return R.color.default_executing;
        } else if (Objects.equals(statusName, EmailInformation.Status.PROCESSING.getType())) {
            return R.color.default_executing;
        } else if (Objects.equals(statusName, EmailInformation.Status.COMPLETED.getType())) {
            return R.color.default_success;
        }
        return R.color.default_email_status;
    }

    /**
     * Any other string, null included, maps to COMPLETED, so isCompleted treats unknown statuses
     * as completed.
     */
    public static EmailInformation.Status getStatus(String statusString) {
        if (Objects.equals(statusString, EmailInformation.Status.SCHEDULED.getType())) {
            return EmailInformation.Status.SCHEDULED;
        } else if (Objects.equals(statusString, EmailInformation.Status.PAUSED.getType())) {
            return EmailInformation.Status.PAUSED;
        } else if (Objects.equals(statusString, EmailInformation.Status.PROCESSING.getType())) {
            return EmailInformation.Status.PROCESSING;
        }
        return EmailInformation.Status.COMPLETED;
    }

}
