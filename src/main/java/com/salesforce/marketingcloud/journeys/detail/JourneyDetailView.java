/*
 * Renders a journey's detail screen as a vertical layout whose children come from an inflated XML
 * layout and are cached once at construction. Callers pass a Journey to set, which fills the
 * header, status chip, entry mode and several optional sections, and separately pass schedule data
 * to setEventDetail. A section whose data is absent is either hidden with GONE or filled with the
 * shared generic_null_value placeholder. Every label is read from string resources through the
 * static MarketingCloudApplication context rather than this view's own context, so that context
 * must exist before any setter runs. Status and entry-mode labels are resolved through the
 * JourneyEnum lookups.
 */
package com.salesforce.marketingcloud.journeys.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.AutomationStatus;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.generic.ui.GenericDetailViewHeader;
import com.salesforce.marketingcloud.generic.ui.GenericStatusItem;
import com.salesforce.marketingcloud.generic.ui.KeyValueHorizontalListItem;
import com.salesforce.marketingcloud.generic.ui.KeyValueVerticalListItem;
import com.salesforce.marketingcloud.generic.ui.ListItemTitle;
import com.salesforce.marketingcloud.journeys.object.Journey;
import com.salesforce.marketingcloud.journeys.object.JourneyScheduleDetails;

import java.util.Date;
import java.util.Objects;

public class JourneyDetailView extends LinearLayout {

    private GenericDetailViewHeader mHeader;
    private GenericStatusItem       mStatusItem;

    private KeyValueHorizontalListItem mJourneyTime;
    private KeyValueHorizontalListItem mContactEntry;

    /**
     * Each optional section has a container layout, whose visibility is switched as a whole, plus
     * a title item and one or more key/value items.
     */
    private LinearLayout                mSendPerformanceLayout;
    private ListItemTitle               mSendPerformanceTitle;
    private KeyValueHorizontalListItem  mSendPerformanceStats;

    private LinearLayout                mGoalAttainmentLayout;
    private ListItemTitle               mGoalAttainmentTitle;
    private KeyValueHorizontalListItem  mGoalAttainmentStats;
    private KeyValueHorizontalListItem  mGoalAttainmentPercentage;
    private KeyValueHorizontalListItem  mPercentGoalAttained;

    private LinearLayout                mGoalDescriptionLayout;
    private ListItemTitle               mGoalDescriptionTitle;
    private KeyValueHorizontalListItem  mGoalDescription;

    private LinearLayout                mVersionDescriptionLayout;
    private ListItemTitle               mVersionDescriptionTitle;
    private KeyValueHorizontalListItem  mVersionDescription;

    private LinearLayout                mTagsLayout;
    private ListItemTitle               mTagsTitle;
    private KeyValueHorizontalListItem  mTagsDetails;

    private LinearLayout                mEventDetailsLayout;
    private ListItemTitle               mEventDetailsTitle;
    private KeyValueVerticalListItem    mEventSourceDetails;
    private KeyValueVerticalListItem    mFrequencyDetails;
    private KeyValueVerticalListItem    mScheduleStarting;
    private KeyValueVerticalListItem    mTimeZone;
    private KeyValueVerticalListItem    mContactSettingDetails;

    public JourneyDetailView(final Context context) {
        super(context);
        inflateSubViews();
    }

    public JourneyDetailView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        inflateSubViews();
    }

    public JourneyDetailView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateSubViews();
    }

    /**
     * Inflating with this as parent attaches the layout's children to this view, so root is this
     * view and each lookup searches its new children. Every constructor calls this, so the fields
     * are filled before set or setEventDetail can run; an id absent from journey_detail_view would
     * leave its field null and make the matching setter throw.
     */
    private void inflateSubViews() {
        final View root = View.inflate(getContext(), R.layout.journey_detail_view, this);
        mHeader = root.findViewById(R.id.journey_detail_view_header);
        mStatusItem = root.findViewById(R.id.generic_detail_status);
        mJourneyTime = root.findViewById(R.id.journey_start_time);
        mContactEntry = root.findViewById(R.id.journey_contact_entry);
        mSendPerformanceLayout = root.findViewById(R.id.journey_detail_send_performance_layout);
        mSendPerformanceTitle = root.findViewById(R.id.journey_details_performance_title);
        mSendPerformanceStats = root.findViewById(R.id.journey_send_performance_stats);
        mGoalAttainmentLayout = root.findViewById(R.id.journey_detail_goal_attainment_layout);
        mGoalAttainmentTitle = root.findViewById(R.id.journey_details_goal_attainment_title);
        mGoalAttainmentStats = root.findViewById(R.id.journey_goal_attainment_stats);
        mGoalAttainmentPercentage = root.findViewById(R.id.journey_goal_attainment_percentage);
        mPercentGoalAttained = root.findViewById(R.id.percent_journey_goal_attained);
        mGoalDescriptionLayout = root.findViewById(R.id.journey_goal_description_layout);
        mGoalDescriptionTitle = root.findViewById(R.id.journey_goal_description_title);
        mGoalDescription = root.findViewById(R.id.journey_goal_description_details);
        mVersionDescriptionLayout = root.findViewById(R.id.journey_version_description_layout);
        mVersionDescriptionTitle = root.findViewById(R.id.journey_version_description_title);
        mVersionDescription = root.findViewById(R.id.journey_version_description_details);
        mTagsLayout = root.findViewById(R.id.journey_tags_layout);
        mTagsTitle = root.findViewById(R.id.journey_tags_title);
        mTagsDetails = root.findViewById(R.id.journey_tags_details);
        mEventDetailsLayout = root.findViewById(R.id.journey_event_details_layout);
        mEventDetailsTitle = root.findViewById(R.id.journey_event_details_title);
        mEventSourceDetails = root.findViewById(R.id.journey_event_source_details);
        mFrequencyDetails = root.findViewById(R.id.journey_frequency_details);
        mScheduleStarting = root.findViewById(R.id.journey_schedule_starting);
        mTimeZone = root.findViewById(R.id.journey_timezone);
        mContactSettingDetails = root.findViewById(R.id.journey_contact_settings_details);
    }

    /**
     * journey must be non-null, because setHeader reads it without a check, although each later
     * helper guards against null on its own. Event details are not filled here; setEventDetail
     * must be called separately.
     */
    public void set(final Journey journey) {
        setHeader(journey);
        setJourneyPerformanceStats(journey);
        setJourneyGoalAttainmentStats(journey);
        setJourneyGoalDescription(journey);
        setJourneyVersionDescription(journey);
        setJourneyTags(journey);
    }

    private void setHeader(final Journey journey) {

        // The label is the resource text, a space, then the number, so version 3 becomes that text
        // followed by " 3".
        final String version = MarketingCloudApplication.getContext().getString(R.string.journey_list_version_string) + " " + Integer.toString(journey.getVersion());
        // The last-modified string is parsed with the common detail format and then reformatted as
        // a long date and time for display.
        final Date lastModifiedToDateObject = McDateConverter.getDateFromString(journey.getLastModifiedDate(), McDateConverter.McDateFormat.DATE_FORMAT_COMMON_DETAIL_FORMAT);
        final String lastModifiedDate = MarketingCloudApplication.getContext().getString(R.string.journey_detail_modified) + " " + DateFormatter.getLongFormattedDateAndTime(lastModifiedToDateObject);
        mHeader.setHeader(journey.getName(), version);
        // The whole "modified" sentence goes in the key slot, and the value slot is left null.
        mJourneyTime.set(lastModifiedDate, null);
        // An entry mode that matches no known literal, including null, shows the UNKNOWN label.
        mContactEntry.set(MarketingCloudApplication.getContext().getString(R.string.journey_contact_entry),
                          JourneyEnum.EntryMode.lookupEntryMode(journey.getEntryMode()).getString());
        // The display label, not the raw status, chooses the colour, so PUBLISHED shows the
        // running text and gets the same colour as RUNNING.
        String field = JourneyEnum.JourneyStatus.lookupJourneyStatus(journey.getVersionStatus()).getString();
        mStatusItem.set(field, AutomationStatus.getColor(field));
    }

    private void setJourneyPerformanceStats(final Journey journey) {
        // A journey with no cumulative entries hides the whole send-performance section instead of
        // showing a total of 0.
        if (journey == null || journey.getCumulativePopulation() == 0) {
            mSendPerformanceLayout.setVisibility(GONE);
        } else {
            mSendPerformanceLayout.setVisibility(VISIBLE);
            // The count is formatted before display, and the title and key are set again on every
            // call.
            final String totalEntries = NumberFormatter.getFormattedNumber(journey.getCumulativePopulation());
            mSendPerformanceTitle.set(MarketingCloudApplication.getContext().getString(R.string.journey_send_performance));
            mSendPerformanceStats.set(MarketingCloudApplication.getContext().getString(R.string.journey_total_entries), totalEntries);
        }
    }

    private void setJourneyGoalAttainmentStats(final Journey journey) {
        // The section needs a defined goal and a nonzero percent of entries.
        // setJourneyGoalDescription needs only the defined goal, so a goal at 0 percent still
        // shows its description while this section is hidden.
        if (journey == null || !journey.isGoalDefined() || journey.getPercentOfEntries() == 0) {
            mGoalAttainmentLayout.setVisibility(GONE);
        } else {

            mGoalAttainmentLayout.setVisibility(VISIBLE);
            mGoalAttainmentTitle.set(MarketingCloudApplication.getContext().getString(R.string.journey_goal_attainment));
            final String metGoalNumber = NumberFormatter.getFormattedNumber(journey.getMetGoal());
            mGoalAttainmentStats.set(MarketingCloudApplication.getContext().getString(R.string.journey_met_goal), metGoalNumber);
            // The key is left empty, and the value is the percent followed by the suffix resource,
            // so 42 becomes "42" plus that suffix.
            mGoalAttainmentPercentage.set("", Integer.toString(journey.getPercentOfEntries()) + MarketingCloudApplication.getContext().getString(R.string.journey_percent_of_entries));

            // The int result shows that getGoalAttainment returns a float. Math.round rounds half
            // up, so 66.5 becomes 67 and 66.4 becomes 66; the text then goes in the key slot with
            // an empty value.
            final int roundedGoalAttainmentValue = Math.round(journey.getGoalAttainment());
            mPercentGoalAttained.set(Integer.toString(roundedGoalAttainmentValue) + MarketingCloudApplication.getContext().getString(R.string.journey_percent_goal_attained), "");
        }
    }

    private void setJourneyGoalDescription(final Journey journey) {
        if (journey == null || !journey.isGoalDefined()) {
            mGoalDescriptionLayout.setVisibility(GONE);
        } else {
            mGoalDescriptionLayout.setVisibility(VISIBLE);
            mGoalDescriptionTitle.set(MarketingCloudApplication.getContext().getString(R.string.journey_goal_description_title));
            // The conversion type is compared with a localized resource string. A match builds the
            // percentage wording with a "%" after the target, and any other type builds the
            // people-count wording, so a target of 25 reads "25%" in the first case and "25" in
            // the second.
            if (journey.getGoalConversionType().equals(MarketingCloudApplication.getContext().getString(R.string.journey_conversion_unit))) {
                mGoalDescription.set(MarketingCloudApplication.getContext().getString(R.string.journey_goal_want) + " " + Integer.toString(journey.getTargetPercentage()) + "% "
                        + MarketingCloudApplication.getContext().getString(R.string.journey_goal_population) + " " + journey.getGoalDescription(), "");
            } else {
                mGoalDescription.set(MarketingCloudApplication.getContext().getString(R.string.journey_goal_want) + " " + Integer.toString(journey.getTargetPercentage()) + " "
                        + MarketingCloudApplication.getContext().getString(R.string.journey_goal_total_people) + " " + journey.getGoalDescription(), "");
            }
        }
    }

    private void setJourneyVersionDescription(final Journey journey) {
        // Unlike the goal sections, this section is never hidden; only its value switches between
        // the description and the placeholder.
        mVersionDescriptionTitle.set(MarketingCloudApplication.getContext().getString(R.string.journey_version_description_title));

        // A missing or empty description shows the placeholder. Any other text gets a trailing
        // period appended.
        if (journey == null || journey.getDescription() == null || Objects.equals(journey.getDescription(), "")) {
            mVersionDescription.set(MarketingCloudApplication.getContext().getString(R.string.generic_null_value), "");
        } else {
            mVersionDescription.set(journey.getDescription() + ".", "");
        }
    }

    private void setJourneyTags(final Journey journey) {

        mTagsTitle.set(MarketingCloudApplication.getContext().getString(R.string.journey_tags_title));

        // Only null tags get the placeholder, so an empty tags string is shown as an empty value.
        if (journey == null || journey.getJourneyTags() == null) {
            mTagsDetails.set(MarketingCloudApplication.getContext().getString(R.string.generic_null_value), "");
        } else {
            mTagsDetails.set(journey.getJourneyTags(), "");
        }
    }

    /**
     * This is independent of set and can be called in either order. The title is set even when the
     * section ends up hidden.
     */
    public void setEventDetail(final JourneyScheduleDetails scheduleDetail, final Journey journey) {

        mEventDetailsTitle.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_title));

        if (scheduleDetail != null) {
            mEventDetailsLayout.setVisibility(VISIBLE);

            // Each of the next four fields falls back to the placeholder when its value is null,
            // while the key label stays the same.
            if (scheduleDetail.getDataExtensionName() != null) {
                mEventSourceDetails.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_event_source), scheduleDetail.getDataExtensionName());
            } else {
                mEventSourceDetails.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_event_source), MarketingCloudApplication.getContext().getString(R.string.generic_null_value));
            }

            if (scheduleDetail.getJourneyFrequency() != null) {
                mFrequencyDetails.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_frequency), scheduleDetail.getJourneyFrequency());
            } else {
                mFrequencyDetails.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_frequency), MarketingCloudApplication.getContext().getString(R.string.generic_null_value));
            }

            if (scheduleDetail.getJourneyStartDateTime() != null) {
                // The start time is parsed with the schedule format constant and then shown in the
                // same long date-and-time form as the header's modified date.
                final Date startingOnDate = McDateConverter.getVerbatimDateFromString(scheduleDetail.getJourneyStartDateTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
                mScheduleStarting.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_schedule_starting), DateFormatter.getLongFormattedDateAndTime(startingOnDate));
            } else {
                mScheduleStarting.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_schedule_starting), MarketingCloudApplication.getContext().getString(R.string.generic_null_value));
            }

            if (scheduleDetail.getJourneyTimeZone() != null) {
                mTimeZone.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_timezone), scheduleDetail.getJourneyTimeZone());
            } else {
                mTimeZone.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_timezone), MarketingCloudApplication.getContext().getString(R.string.generic_null_value));
            }

            // Unlike the four fields above, contact settings also treat an empty string as missing
            // and show the placeholder.
            if (scheduleDetail.getContactSettings() == null || scheduleDetail.getContactSettings().isEmpty()) {
                mContactSettingDetails.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_contact_settings), MarketingCloudApplication.getContext().getString(R.string.generic_null_value));
            } else {
                mContactSettingDetails.set(MarketingCloudApplication.getContext().getString(R.string.journey_event_details_contact_settings), scheduleDetail.getContactSettings());
            }
        } else {
            // With no schedule data, the whole event section is hidden and its item values are
            // left as they were.
            mEventDetailsLayout.setVisibility(GONE);
        }
    }
}
