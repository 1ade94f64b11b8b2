package com.salesforce.marketingcloud.core.notifications.inapp;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.generic.ui.BaseListPopupWindow;
import com.salesforce.marketingcloud.generic.ui.BasePopupMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A PopupWindow containing a list of items that may be pressed.
 */

public class NotificationPopupMenu extends BaseListPopupWindow {

    public NotificationPopupMenu(Context context, View anchorView) {
        // The adapter passes row positions to the handler, which reads them as NotificationSwitch
        // values.
        this(context, anchorView, new NotificationPopupWindowListAdapter(context, getMenuItems(context), new NotificationPopupHandler(context)));
    }

    public NotificationPopupMenu(Context context, View anchorView, ListAdapter menuAdapter) {
        super(context, anchorView, menuAdapter);
    }

    /**
     * Gets the selection menu for one view.
     *
     * @param context The context of the menu
     * @return A list of menu items
     */
    private static List<BasePopupMenuItem> getMenuItems(final Context context) {
        // Order matters: row 0 must be the daily item and row 1 the weekly item, to match
        // NotificationSwitch.
        List<BasePopupMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new BasePopupMenuItem(context.getString(R.string.notification_daily_reminder),
                context.getString(R.string.notification_daily_reminder_details)));

        menuItems.add(new BasePopupMenuItem(context.getString(R.string.notification_weekly_reminder),
                context.getString(R.string.notification_weekly_reminder_details)));

        return menuItems;
    }


}
