/*
 * Builds and renders the calendar day list, which mixes one HTML summary string, plain sub-header
 * strings and Calendar items in a single ArrayAdapter. addUnsortedItemsToAdapter replaces the
 * contents in a fixed order: the summary, then campaign items under one header, then custom items
 * under another, then all other items grouped under top-of-hour headers. getItemViewType picks the
 * row kind from the position and the element's class, and getView inflates or reuses a matching
 * view. Row and button taps go through the DetailViewRequestedListener given at construction,
 * which must be non-null before any click.
 */
package com.salesforce.marketingcloud.calendar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.calendar.object.Calendar;
import com.salesforce.marketingcloud.calendar.object.CalendarType;
import com.salesforce.marketingcloud.core.utilities.ColorHelper;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.HtmlHelper;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Elements are typed as Object because the list holds both Strings and Calendar items.
 */
class CalendarListAdapter extends ArrayAdapter {

    private DetailViewRequestedListener mListener;

    /**
     * The numeric values are the ids returned from getItemViewType, so they must stay within 0 to
     * getSize() - 1 for ListView view recycling.
     */
    private enum ListItemViewType {

        VIEW_TYPE_CALENDAR_SUMMARY(0),
        VIEW_TYPE_CALENDAR_ITEM(1),
        VIEW_TYPE_SUB_HEADER(2);

        private int mValue;

        ListItemViewType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static int getSize() {
            return 3;
        }
    }

    CalendarListAdapter(Context context, ArrayList<Calendar> objects, DetailViewRequestedListener listener) {
        super(context, 0, objects);
        mListener = listener;
    }

    /**
     * Reusing convertView is safe only because getViewTypeCount lets the ListView hand back views
     * of the same type, so the casts below match the inflated layout.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get data to load to the view
        if (getItemViewType(position) == ListItemViewType.VIEW_TYPE_CALENDAR_SUMMARY.getValue()) {
            // Position 0 is assumed to hold the summary string that addUnsortedItemsToAdapter
            // always puts first when there are items.
            String item = (String)getItem(position);

            //check if existing view is being reused
            if (convertView == null) {
                convertView = ((LayoutInflater)getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.calendar_summary_list_item,parent, false);
            }

            TypeFaceTextView simpleTextView = (TypeFaceTextView)convertView.findViewById(R.id.calendar_summary_list_item_text);

            // The summary is built as HTML (coloured counts plus spacing), so it is parsed rather
            // than set as plain text.
            simpleTextView.setText(Html.fromHtml(item));
        } else if (getItemViewType(position) == ListItemViewType.VIEW_TYPE_CALENDAR_ITEM.getValue()) {
            Calendar item = (Calendar)getItem(position);

            //check if existing view is being reused
            if (convertView == null) {
                // inflate the layout
                convertView = new CalendarListItem(parent.getContext());
            }
            CalendarListItem listItem = (CalendarListItem)convertView;
            listItem.set(item);

            // The email button needs both an origin id and an automation id, but its click opens
            // the email detail by origin id only. Hiding it in the else branch matters because a
            // recycled row may still show it from an earlier item.
            if (item != null && (item.getOriginId() != null && item.getAutomationId() != null)) {
                listItem.showViewEmailLayout();
                listItem.mViewEmailButton.setOnClickListener(viewEmailDetails(item));
            } else {
                listItem.hideViewEmailLayout();
            }

            // Both clickable branches attach the same listener, which prefers the automation
            // definition id. For example, an item with both an origin id and a definition id opens
            // the automation view, not the email view.
            if (item != null && (item.hasDetailView() && (item.getOriginId() != null))) {
                convertView.setOnClickListener(showDetailView(item));
                listItem.setClickable();
            } else if (item != null && (item.hasDetailView() && (item.getAutomationDefinitionId() != null))) {
                convertView.setOnClickListener(showDetailView(item));
                listItem.setClickable();
            } else {
                // The listener is cleared explicitly because a recycled view keeps whatever
                // listener its previous item set.
                convertView.setOnClickListener(null);
                listItem.setNotClickable();
            }

        } else {
            String item = (String)getItem(position);

            //check if existing view is being reused
            if (convertView == null) {
                convertView = ((LayoutInflater)getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.calendar_item_sub_header,parent, false);
            }

            TypeFaceTextView simpleTextView = (TypeFaceTextView)convertView.findViewById(R.id.simple_text_view);

            simpleTextView.setText(item);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String element after position 0 is a sub-header. Calendar elements, and null ones,
        // are treated as calendar rows.
        if (position == 0) {
            return ListItemViewType.VIEW_TYPE_CALENDAR_SUMMARY.getValue();
        } else if (getItem(position) != null && Objects.equals(getItem(position).getClass(), String.class)) {
            return ListItemViewType.VIEW_TYPE_SUB_HEADER.getValue();
        } else {
            return ListItemViewType.VIEW_TYPE_CALENDAR_ITEM.getValue();
        }
    }

    void addUnsortedItemsToAdapter(ArrayList<Calendar> items, Date today) {

        // Clearing first makes each call replace the list rather than append to it.
        clear();

        for (Calendar calendar : items) {
            calendar.setTodayDate(today);
        }
        // Collections.sort reorders the caller's list in place using Calendar's natural ordering.
        // Every grouping loop below keeps that order within its group.
        Collections.sort(items);

        ArrayList<Object> itemsToAdd = new ArrayList<>();
        // This records which headers were already emitted, so each header appears once even though
        // items of a group are met one by one.
        ArrayList<Object> addedSubheaders = new ArrayList<>();

        if (items.size() > 0) {
            itemsToAdd.add(generateSummary(items));
        }

        // Campaign items always come first, then custom items, then the rest, regardless of how
        // the sort interleaved them.
        for (Calendar calendar : items) {
            if (Objects.equals(calendar.getCalendarType().getId(), CalendarType.CAMPAIGN.getId())) {
                if (!addedSubheaders.contains(MarketingCloudApplication.getContext().getString(R.string.email_list_campaigns_title))) {
                    addedSubheaders.add(MarketingCloudApplication.getContext().getString(R.string.email_list_campaigns_title));
                    itemsToAdd.add(MarketingCloudApplication.getContext().getString(R.string.email_list_campaigns_title));
                }
                itemsToAdd.add(calendar);
            }
        }

        for (Calendar calendar : items) {
            if (Objects.equals(calendar.getCalendarType().getId(), CalendarType.CUSTOM.getId())) {
                if (!addedSubheaders.contains(MarketingCloudApplication.getContext().getString(R.string.calendar_event_plural))) {
                    addedSubheaders.add(MarketingCloudApplication.getContext().getString(R.string.calendar_event_plural));
                    itemsToAdd.add(MarketingCloudApplication.getContext().getString(R.string.calendar_event_plural));
                }
                itemsToAdd.add(calendar);
            }
        }

        for (Calendar calendar : items) {
            if (!Objects.equals(calendar.getCalendarType().getId(), CalendarType.CAMPAIGN.getId()) &&
                !Objects.equals(calendar.getCalendarType().getId(), CalendarType.CUSTOM.getId())) {

                // Deduplication uses the hour key, but the header shown is the top-of-hour text.
                // Two items at different minutes of the same hour share one header.
                String time = DateFormatter.getHourInDay(calendar.getStartTime());

                if (!addedSubheaders.contains(time)) {
                    addedSubheaders.add(time);
                    itemsToAdd.add(DateFormatter.getTopOfHourTime(calendar.getStartTime()));
                }
                itemsToAdd.add(calendar);
            }
        }

        addAll(itemsToAdd);
    }

    /**
     * Counts items per calendar-type id. For example, three items of one type and one of another
     * give two segments, each with a coloured count, two spaces, the type's label chosen for that
     * count, then six spaces. The segment order follows HashMap iteration, so it is not fixed.
     */
    private String generateSummary(ArrayList<Calendar> items) {

        HashMap<String, Integer> summaryItems = new HashMap<>();

        for (Calendar calendar : items) {
            if (summaryItems.get(calendar.getCalendarType().getId()) == null) {
                summaryItems.put(calendar.getCalendarType().getId(), 1);
            } else {
                Integer count = summaryItems.get(calendar.getCalendarType().getId());
                summaryItems.put(calendar.getCalendarType().getId(), (count + 1));
            }
        }

        StringBuilder summaryString = new StringBuilder();

        for (Map.Entry<String, Integer> entry : summaryItems.entrySet()) {
            String calendarTypeValue = entry.getKey();
            Integer totalAmount = entry.getValue();

            summaryString.append(
                    ColorHelper.getColorWrappedString(Integer.toString(totalAmount), R.color.text_color_calendar));
            summaryString.append(HtmlHelper.createSpaces(2));
            summaryString.append(CalendarType.lookupCalendarType(calendarTypeValue).getLabelByValue(totalAmount));
            summaryString.append(HtmlHelper.createSpaces(6));
        }

        return summaryString.toString();
    }

    @Override
    public int getViewTypeCount() {
        return ListItemViewType.getSize();
    }

    /**
     * Sub-headers cannot be selected or clicked. The summary and calendar rows stay enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) !=  ListItemViewType.VIEW_TYPE_SUB_HEADER.getValue();
    }

    private View.OnClickListener viewEmailDetails(Calendar calItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged even when no origin id is present and nothing opens.
                UsageAnalytics.log(UsageAnalytics.UsageKey.CALENDAR_VIEW_EMAIL_DETAIL_BUTTON, null);


                if (calItem.getOriginId() != null) {
                    mListener.showEmailDetailView(calItem.getOriginId());
                }

            }
        };
    }

    private View.OnClickListener showDetailView(Calendar calItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calItem.getAutomationDefinitionId() != null) {
                    mListener.showAutomationDetailView(calItem.getAutomationDefinitionId());
                } else {
                    mListener.showEmailDetailView(calItem.getOriginId());
                }
            }
        };
    }
}
