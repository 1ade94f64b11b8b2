/*
 * Maps raw journey status and entry-mode strings to display labels held as string resources. Each
 * constant pairs a raw value with the resource id of its label. Each lookup compares the input
 * with the raw values in order and falls back to UNKNOWN, so null or unrecognized input never
 * throws. Raw status values are themselves string resources, read through the static application
 * context on every comparison, while raw entry modes are fixed literals.
 */
package com.salesforce.marketingcloud.journeys.detail;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

import java.util.Objects;

public class JourneyEnum {

    /**
     * The first id is the resource holding the raw status, and the second is the label to show.
     * Several statuses share a label: PUBLISHED shows running, UNPUBLISHED shows finishing, and
     * UNKNOWN shows draft.
     */
    public enum JourneyStatus {
        RUNNING(R.string.journey_status_running, R.string.journey_status_running),
        STOPPED(R.string.journey_status_stopped, R.string.journey_status_stopped),
        PUBLISHED(R.string.journey_status_published, R.string.journey_status_running),
        DRAFT(R.string.journey_status_draft, R.string.journey_status_draft),
        UNPUBLISHED(R.string.journey_status_unpublished, R.string.journey_status_finishing),
        UNKNOWN(R.string.journey_status_unknown, R.string.journey_status_draft);

        private int mJourneyStatus;
        private int mStatusToDisplay;

        JourneyStatus(final int journeyStatus, final int journeyDisplayStatus) {
            mJourneyStatus = journeyStatus;
            mStatusToDisplay = journeyDisplayStatus;
        }

        /**
         * Objects.equals is null-safe, so a null status falls through to UNKNOWN. UNKNOWN's own
         * raw resource is never compared; input equal to it reaches UNKNOWN through the fallback
         * anyway.
         */
        public static JourneyStatus lookupJourneyStatus(final String journeyStatus) {
            if (Objects.equals(journeyStatus, JourneyStatus.RUNNING.getJourneyStatus())) {
                return JourneyStatus.RUNNING;
            } else if (Objects.equals(journeyStatus, JourneyStatus.STOPPED.getJourneyStatus())) {
                return JourneyStatus.STOPPED;
            } else if (Objects.equals(journeyStatus, JourneyStatus.PUBLISHED.getJourneyStatus())) {
                return JourneyStatus.PUBLISHED;
            } else if (Objects.equals(journeyStatus, JourneyStatus.DRAFT.getJourneyStatus())) {
                return JourneyStatus.DRAFT;
            } else if (Objects.equals(journeyStatus, JourneyStatus.UNPUBLISHED.getJourneyStatus())) {
                return JourneyStatus.UNPUBLISHED;
            } else {
                return JourneyStatus.UNKNOWN;
            }
        }

        private String getJourneyStatus() {
            return MarketingCloudApplication.getContext().getString(mJourneyStatus);
        }

        public String getString() {
            return MarketingCloudApplication.getContext().getString(mStatusToDisplay);
        }
    }

    public enum EntryMode {
        SINGLE("SingleEntryAcrossAllVersions", R.string.journey_single_entry),
        MULTIPLE("MultipleEntries", R.string.journey_multiple_entry),
        ONCE("OnceAndDone", R.string.journey_run_once_entry),
        UNKNOWN("", R.string.journey_no_entry_mode);

        private String mEntryMode;
        private int mFormattedEntryMode;

        EntryMode(final String entryMode, final int formattedEntryMode) {
            mEntryMode = entryMode;
            mFormattedEntryMode = formattedEntryMode;
        }

        /**
         * Matching is exact and case-sensitive, so "multipleentries" or null returns UNKNOWN
         * rather than MULTIPLE.
         */
        public static EntryMode lookupEntryMode(final String entryMode) {
            if (Objects.equals(entryMode, EntryMode.SINGLE.getEntryMode())) {
                return EntryMode.SINGLE;
            } else if (Objects.equals(entryMode, EntryMode.MULTIPLE.getEntryMode())) {
                return EntryMode.MULTIPLE;
            } else if (Objects.equals(entryMode, EntryMode.ONCE.getEntryMode())) {
                return EntryMode.ONCE;
            } else {
                return EntryMode.UNKNOWN;
            }
        }

        private String getEntryMode() {
            return mEntryMode;
        }

        /**
         * The label is read from resources on each call, so it follows the current locale of the
         * application context.
         */
        public String getString() {
            return MarketingCloudApplication.getContext().getString(mFormattedEntryMode);
        }
    }
}
