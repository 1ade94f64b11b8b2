/*
 * Backs the automation ListView with a list of automations and, while more pages are available,
 * one extra loading row at the end. Drawing that loading row calls the PageRequestListener, which
 * is how the fragment learns to fetch the next page. Each real row becomes a GenericCard filled by
 * a view model chosen from the list's query type. The fragment changes the data through add,
 * removeAll and hasMore, and each of these notifies the ListView.
 */
package com.salesforce.marketingcloud.automations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.email.PageRequestListener;
import com.salesforce.marketingcloud.generic.ui.GenericCard;
import com.salesforce.marketingcloud.generic.ui.ListItemViewType;

import java.util.ArrayList;
import java.util.List;

class AutomationStudioListAdapter extends BaseAdapter {

    private List<Automation> mAutomationList = new ArrayList<>();
    private PageRequestListener mPageRequestListener;
    /**
     * When true, getCount reports one extra position, and getItemViewType makes that position the
     * loading row.
     */
    private boolean mAreMoreAutomationAvailable = false;
    private AutomationQueryType mListType;

    public AutomationStudioListAdapter(List<Automation> list, PageRequestListener pageRequestListener, AutomationQueryType listType) {
        // The given list becomes the backing list itself; it is not copied.
        mAutomationList = list;
        mPageRequestListener = pageRequestListener;
        mListType = listType;
    }

    /**
     * Number of automations only. getCount also includes the loading row.
     */
    public int count() {
        return mAutomationList.size();
    }

    /**
     * Skips any automation already in the list, according to Automation.equals, so a page that
     * overlaps earlier rows adds no duplicates.
     */
    public void add(List<Automation> list) {
        for (Automation automation : list) {
            if (!mAutomationList.contains(automation)) {
                mAutomationList.add(automation);
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;

        int rowViewType = getItemViewType(position);

        if (rowViewType == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
            if (listItem == null) {
                listItem = new GenericCard(parent.getContext());
            }
        } else if (rowViewType == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
            if (listItem == null) {
                LayoutInflater inflater = (LayoutInflater) MarketingCloudApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listItem = inflater.inflate(R.layout.list_item_loading, parent, false);
            }
        }

        if (rowViewType == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
            Automation automation = (Automation) getItem(position);
            if (automation != null && listItem != null) {
                // The card model is picked by comparing status strings. Any type other than
                // complete, scheduled, running or all, the error type among them, gets
                // AutomationStudioErrorViewModel.
                if (mListType.getStatus().equals(AutomationQueryType.COMPLETE.getStatus())) {
                    AutomationStudioCompleteViewModel model = new AutomationStudioCompleteViewModel(automation);
                    ((GenericCard) listItem).setCard(model);
                } else if (mListType.getStatus().equals(AutomationQueryType.SCHEDULED.getStatus())) {
                    AutomationScheduledViewModel model = new AutomationScheduledViewModel(automation);
                    ((GenericCard) listItem).setCard(model);
                } else if (mListType.getStatus().equals(AutomationQueryType.RUNNING.getStatus())) {
                    AutomationRunningViewModel model = new AutomationRunningViewModel(automation);
                    ((GenericCard) listItem).setCard(model);
                } else if (mListType.getStatus().equals(AutomationQueryType.ALL.getStatus())) {
                    AutomationStudioAllViewModel model = new AutomationStudioAllViewModel(automation);
                    ((GenericCard) listItem).setCard(model);
                } else {
                    AutomationStudioErrorViewModel model = new AutomationStudioErrorViewModel(automation);
                    ((GenericCard) listItem).setCard(model);
                }
            }
        } else if (rowViewType == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
            // This is a set of components that is shown if more data is available
            // so we call for more data to load
            requestMoreAutomations();
        }

        return listItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the last automation is the loading row. getCount allows at most
        // one such position.
        if (position >= mAutomationList.size()) {
            return ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue();
        } else {
            return ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue();
        }
    }

    @Override
    public int getCount() {
        // Example: 20 automations with more available gives 21 positions; position 20 is the
        // loading row.
        if (mAutomationList != null) {
            if (mAreMoreAutomationAvailable) {
                return mAutomationList.size() + 1;
            } else {
                return mAutomationList.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the loading position, which getView's null check then skips.
        if (position >= mAutomationList.size()) {
            return null;
        }
        return mAutomationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ListItemViewType.getSize();
    }

    public Automation getAutomation(int position) {
        if (position < mAutomationList.size()) {
            return mAutomationList.get(position);
        }

        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // The loading row cannot be tapped, so item clicks only ever reach real automations.
        return ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue() != getItemViewType(position);
    }

    public void removeAll() {
        // Also turns off the loading row, so an emptied list shows no rows at all.
        mAutomationList.clear();
        hasMore(false);
        notifyDataSetChanged();
    }

    private void requestMoreAutomations() {
        mPageRequestListener.next();
    }

    public void hasMore(boolean hasMore) {
        mAreMoreAutomationAvailable = hasMore;
        notifyDataSetChanged();
    }
}
