/*
 * Supplies the rows of the reminder popup, one per menu item, each with a title, a description and
 * a switch. Each time a row is drawn, its switch is reset from the stored notification setting, so
 * at most the row matching that single value appears checked. When a switch is toggled, the row's
 * position and new state go to the selection interface, which stores the setting. The adapter then
 * redraws every row, so the other switch picks up the change.
 */
package com.salesforce.marketingcloud.core.notifications.inapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.generic.ui.BasePopupMenuItem;
import com.salesforce.marketingcloud.generic.ui.BasePopupMenuSelectionInterface;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.List;

/**
 * The popupwindow list adapter for the {@link NotificationPopupMenu}
 */

public class NotificationPopupWindowListAdapter extends BaseAdapter {

    /**
     * Created from the constructor's context and used to inflate new rows.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list, used as given; positions in it must line up with NotificationSwitch
     * values (0 daily, 1 weekly).
     */
    private List<BasePopupMenuItem> mItemList;
    /**
     * Receives every switch toggle; in the default menu this is a NotificationPopupHandler.
     */
    private BasePopupMenuSelectionInterface mPopupMenuSelectionInterface;
    /**
     * Used to read the stored setting each time a row is drawn.
     */
    private Context mContext;

    public NotificationPopupWindowListAdapter(Context context, List<BasePopupMenuItem> itemList,
                                              BasePopupMenuSelectionInterface popupMenuSelectionInterface) {
        mLayoutInflater = LayoutInflater.from(context);
        mItemList = itemList;
        mPopupMenuSelectionInterface = popupMenuSelectionInterface;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The row count follows the item list, not the number of NotificationSwitch values.
        return mItemList.size();
    }

    @Override
    public BasePopupMenuItem getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no IDs
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position without a matching switch is logged and reported, and the method returns null
        // instead of a row.
        final NotificationSwitch ns = NotificationSwitch.valueOf(position);
        if (ns == null) {
            Log.e("ERROR", "The notification switch is null.");
            UsageAnalytics.log(UsageAnalytics.UsageKey.NOTIFICATION_SWITCH_ERROR, null);
            return null;
        }

        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag set when it was first inflated.
        if (convertView != null) {  // Yay! Just reuse the viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // The row is not attached to the parent here, because the list adds it itself.
            convertView = mLayoutInflater.inflate(R.layout.base_popup_menu_item, parent, false);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        }

        // All the menu items for this case have to have titles and descriptions
        viewHolder.menuItemTitle.setText(getItem(position).getTitle());
        viewHolder.menuItemDescription.setText(getItem(position).getDescription());

        // Make sure that the switch is correct based on notification settings
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing preference reads as OFF, leaving both switches unchecked.
        int setting = sharedPreferences.getInt(mContext.getString(R.string.local_notification_setting), NotificationSetting.OFF.getValue());

        // Detach the old listener so that resetting the switch doesn't trigger it
        viewHolder.menuItemSwitch.setOnCheckedChangeListener(null);
        // A recycled row may still hold the other row's checked state, so the switch starts
        // unchecked before the stored value is applied.
        viewHolder.menuItemSwitch.setChecked(false);

        // For example, a stored WEEKLY (2) checks only the row at position 1.
        switch (ns) {
            case DAILY:
                if (setting == NotificationSetting.DAILY.getValue()) {
                    viewHolder.menuItemSwitch.setChecked(true);
                }
                break;
            case WEEKLY:
                if (setting == NotificationSetting.WEEKLY.getValue()) {
                    viewHolder.menuItemSwitch.setChecked(true);
                }
                break;
            default:
                break;
        }

        // The listener is attached only after the switch state is set, so drawing a row never
        // triggers a selection.
        viewHolder.menuItemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mPopupMenuSelectionInterface.onItemSelected(position, isChecked);
            // Redraws all rows. For example, turning weekly on while daily is stored saves WEEKLY,
            // and the redraw unchecks the daily row.
            notifyDataSetChanged();
        });

        return convertView;
    }

    /**
     * A class to hold the view items to be reused.
     */
    private class ViewHolder {

        /**
         * The three views are looked up once per inflated row and reused on every rebind.
         */
        private TextView menuItemTitle;
        private TextView menuItemDescription;
        private Switch menuItemSwitch;

        private ViewHolder(View view) {
            menuItemTitle = view.findViewById(R.id.generic_popup_item_title);
            menuItemDescription = view.findViewById(R.id.generic_popup_item_description);
            menuItemSwitch = view.findViewById(R.id.generic_popup_switch);
        }

    }
}
