/*
 * Lists the calendar item kinds, each pairing the type string used in item data with a drawable
 * and with singular and plural label string resources. lookupCalendarType turns an item's type
 * string into a constant, and getLabelByValue resolves a label through the application context,
 * choosing the plural form by count.
 */
package com.salesforce.marketingcloud.calendar.object;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

public enum CalendarType {

    EVENT("EVENT", R.drawable.ic_calendar_event, R.string.calendar_event, R.string.calendar_event_plural),
    CAMPAIGN("CAMPAIGN", R.drawable.ic_calendar_event, R.string.calendar_campaign, R.string.calendar_campaign_plural),
    EMAIL("EMAIL", R.drawable.ic_calendar_email, R.string.calendar_email, R.string.calendar_email_plural),
    EMAIL_AUTO("EMAIL_AUTO", R.drawable.ic_calendar_email_automated, R.string.calendar_email_automated, R.string.calendar_email_automated_plural),
    /**
     * The id "FBPAGE" differs from the constant name, so lookups have to go by the id, not by
     * name() or valueOf.
     */
    FACE_BOOK_PAGE("FBPAGE", R.drawable.ic_calendar_facebook, R.string.calendar_facebook_page, R.string.calendar_facebook_page_plural),
    MOBILE("MOBILE", R.drawable.ic_calendar_mobile, R.string.calendar_mobile, R.string.calendar_mobile_plural),
    PUSH("PUSH", R.drawable.ic_calendar_push, R.string.calendar_push, R.string.calendar_push_plural),
    /**
     * CUSTOM reuses the event labels, and DEFAULT uses the same resource for singular and plural.
     */
    CUSTOM("CUSTOM", R.drawable.ic_calendar_all_day, R.string.calendar_event, R.string.calendar_event_plural),
    DEFAULT("DEFAULT", R.drawable.ic_calendar_all_day, R.string.calendar_default, R.string.calendar_default);

    private String mStringId;
    private int mIconId;
    private int mLabel;
    private int mLabelPlural;

    CalendarType(String id, int iconId, int label, int labelPlural) {
        this.mStringId = id;
        this.mIconId = iconId;
        this.mLabel = label;
        this.mLabelPlural = labelPlural;
    }

    public static CalendarType lookupCalendarType(String id) {

        // Matching is exact and case-sensitive: "EMAIL" gives EMAIL, but "email" or any unlisted
        // string gives DEFAULT.
        if (id.equals(EVENT.getId())) {
            return EVENT;
        } else if (id.equals(CAMPAIGN.getId())) {
            return CAMPAIGN;
        } else if (id.equals(EMAIL.getId())){
            return EMAIL;
        } else if (id.equals(EMAIL_AUTO.getId())){
            return EMAIL_AUTO;
        } else if (id.equals(MOBILE.getId())){
            return MOBILE;
        } else if (id.equals(PUSH.getId())){
            return PUSH;
        } else if (id.equals(FACE_BOOK_PAGE.getId())){
            return FACE_BOOK_PAGE;
        } else if (id.equals(CUSTOM.getId())){
            return CUSTOM;
        } else {
            return DEFAULT;
        }
    }

    public String getId() {
        return mStringId;
    }

    public int getIcon() {
        return mIconId;
    }

    public String getLabelByValue(int value) {

        // Only counts above 1 use the plural; 1, 0 and negatives all use the singular label, so 0
        // items gives the singular form.
        if (value > 1) {
            return MarketingCloudApplication.getContext().getString(mLabelPlural);
        } else {
            return MarketingCloudApplication.getContext().getString(mLabel);
        }
    }
}
