/*
 * Backs the email ListView with a list of EmailListItem. While more pages exist, it adds one
 * loading row after the last email. Binding that row calls PageRequestListener.next(), so
 * scrolling to the bottom asks for the next page. The owner appends the results with add and hides
 * the row with hasMore(false). Email rows are EmailCard views bound to an EmailModel built from
 * the item and the list's QueryType.
 */
package com.salesforce.marketingcloud.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.StatusQuery.QueryType;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.generic.ui.ListItemViewType;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This is the adapter used to display an array of emails.
 *
 */
public class EmailListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list itself. add, removeAll and removeItem
     * change that list.
     */
    private List<EmailListItem> mEmailList = new ArrayList<>();
    /**
     * When true, getCount reports one more row than there are emails, and that extra row is the
     * loading row.
     */
    private boolean mMoreEmailsAvailable = false;
    protected QueryType mListType;
    private PageRequestListener mPageRequestListener;


    public EmailListAdapter(List<EmailListItem> list, PageRequestListener pageRequestListener,
                            QueryType listType) {
        mEmailList = list;
        mPageRequestListener = pageRequestListener;
        mListType = listType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount reports both types, so ListView hands back only a view of the same type
        // for reuse.
        int viewType = getItemViewType(position);

        if (convertView == null) {
            if (viewType == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
                convertView = new EmailCard(parent.getContext());
            } else if (viewType == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
                LayoutInflater inflater = (LayoutInflater) MarketingCloudApplication.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_loading, parent, false);
            }
        }

        if (viewType == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
            EmailListItem emailListItem = (EmailListItem) getItem(position);
            EmailModel emailModel = new EmailModel(emailListItem, mListType);
            if (convertView != null) {
                ((EmailCard) convertView).setWith(emailModel);
            }

        } else if (viewType == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {

            // Binding the loading row is what asks the listener for the next page.
            requestMoreEmails();
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last email are the loading row. With 20 emails and more available,
        // getCount is 21 and position 20 is the loading row.
        if (position >= mEmailList.size()) {
            return ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue();
        } else {
            return ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue();
        }
    }


    @Override
    public int getCount() {
        if (mEmailList != null) {
            return mMoreEmailsAvailable ? mEmailList.size() + 1 : mEmailList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (position >= mEmailList.size ()) {
            return null;
        } else {
            return mEmailList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The loading row gets id -1. Email rows use their member id.
        if (position >= mEmailList.size ()) {
            return -1;
        } else {
            return mEmailList.get(position).getMemberId();
        }
    }

    @Override
    public int getViewTypeCount() {
        return ListItemViewType.getSize();
    }

    @Override
    public boolean isEnabled(int position) {
        // The loading row cannot be clicked. Only email rows are enabled.
        return ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue() != getItemViewType(position);
    }

    protected void requestMoreEmails () {
        if (mPageRequestListener != null) {
            mPageRequestListener.next();
        }
    }

    /**
     * Counts only the emails, without the loading row. The fragment compares this number with the
     * count the server reports.
     */
    public int count() {
        return mEmailList.size();
    }

    /**
     * Appends only items not already in the list, as judged by equals, keeping their order, so an
     * overlapping or repeated page adds no duplicate rows.
     */
    public void add(List<EmailListItem> emailListItems) {

        for (EmailListItem item : emailListItems) {
            if (!mEmailList.contains(item)) {
                mEmailList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public EmailListItem getEmail(int position) {
        if (position < mEmailList.size()) {
            return mEmailList.get(position);
        } else {
            return null;
        }

    }

    /**
     * Clearing also hides the loading row, so an empty list shows no rows at all.
     */
    public void removeAll() {
        mEmailList.clear();
        hasMore(false);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mEmailList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the loading row and redraws the list.
     */
    public void hasMore(boolean hasMore) {
        mMoreEmailsAvailable = hasMore;
        notifyDataSetChanged();
    }
}
