/*
 * A list row view that inflates calendar_list_item into itself and binds a Calendar's type icon,
 * title and start time. CalendarListAdapter calls set for each bind, then toggles the email-button
 * area and sets the row's alpha through the clickable methods. These methods only change
 * appearance; click handling is attached by the adapter.
 */
package com.salesforce.marketingcloud.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.calendar.object.Calendar;
import com.salesforce.marketingcloud.calendar.object.CalendarType;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

import java.util.Objects;

public class CalendarListItem extends LinearLayout {

    /**
     * Alpha for rows without a detail view; 1.0 restores full opacity.
     */
    private final float NOT_CLICKABLE_ALPHA = 0.6f;
    private final float CLICKABLE_ALPHA = 1.0f;

    private ImageView mIcon;
    private TypeFaceTextView mTitle;
    private TypeFaceTextView mSubtitle;

    /**
     * Public so the adapter can attach its click listener directly to the button.
     */
    public TypeFaceTextView mViewEmailButton;
    private LinearLayout mViewEmailLayout;

    public CalendarListItem(Context context) {
        super(context);
        inflateSubview();
    }

    public CalendarListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSubview();
    }

    public CalendarListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateSubview();
    }

    private void inflateSubview() {
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below find them inside this row.
        View view = View.inflate(getContext(), R.layout.calendar_list_item, this);

        mIcon = view.findViewById(R.id.calendar_list_item_image);
        mTitle = view.findViewById(R.id.calendar_list_item_title);
        mSubtitle = view.findViewById(R.id.calendar_list_item_time);
        mViewEmailLayout = view.findViewById(R.id.calendar_item_email);
        mViewEmailButton = view.findViewById(R.id.calendar_view_email);
    }

    public void set(Calendar item) {
        mIcon.setImageResource(item.getCalendarType().getIcon());
        mTitle.setText(item.getTitle());
        String formattedTime = DateFormatter.getTimeFormattedDate(item.getStartTime());

        // Custom and campaign items show no time. Visibility is set in both branches because a
        // recycled row may carry the other state.
        if (Objects.equals(item.getCalendarType().getId(), CalendarType.CUSTOM.getId()) ||
             Objects.equals(item.getCalendarType().getId(), CalendarType.CAMPAIGN.getId())) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setText(formattedTime);
            mSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the title, subtitle and icon are dimmed; the email button area keeps full opacity.
     */
    public void setNotClickable() {
        mTitle.setAlpha(NOT_CLICKABLE_ALPHA);
        mSubtitle.setAlpha(NOT_CLICKABLE_ALPHA);
        mIcon.setAlpha(NOT_CLICKABLE_ALPHA);
    }

    public void setClickable() {
        mTitle.setAlpha(CLICKABLE_ALPHA);
        mSubtitle.setAlpha(CLICKABLE_ALPHA);
        mIcon.setAlpha(CLICKABLE_ALPHA);
    }

    public void hideViewEmailLayout() {
        mViewEmailLayout.setVisibility(GONE);
    }

    public void showViewEmailLayout() {
        mViewEmailLayout.setVisibility(VISIBLE);
    }
}
