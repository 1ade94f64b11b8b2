/*
 * Adapter for the favorites list: item rows are rendered as FavoriteEmailCard, whose delete button
 * is visible, and loading rows come from list_item_loading. Data, view types and paging come from
 * EmailListAdapter, and getView only chooses the view for each row and binds it.
 */
package com.salesforce.marketingcloud.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.EmailCard;
import com.salesforce.marketingcloud.email.EmailListAdapter;
import com.salesforce.marketingcloud.email.EmailModel;
import com.salesforce.marketingcloud.email.StatusQuery;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.generic.ui.ListItemViewType;

import java.util.List;

/**
 * List adapter for favorite emails.
 */

public class FavoriteListAdapter extends EmailListAdapter {

  public FavoriteListAdapter(List<EmailListItem> emailListItems, StatusQuery.QueryType listType) {
    // null is passed as the base adapter's second argument.
    super(emailListItems, null, listType);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    final int type = getItemViewType(position);
    // Views are created only when none is recycled; a recycled view is reused as is, matched by
    // its view type.
    if (convertView == null) {
      if (type == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
        convertView = new FavoriteEmailCard(parent.getContext());
      } else if (type == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
        LayoutInflater inflater = (LayoutInflater) MarketingCloudApplication.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_item_loading, parent, false);
      }
    }

    if (type == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
      EmailListItem item = (EmailListItem) getItem(position);
      // A new EmailModel is built on each bind, using the adapter's list type.
      EmailModel model = new EmailModel(item, mListType);
      if (convertView != null) {
        ((EmailCard) convertView).setWith(model);
      }
    } else if (type == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
      // Showing the loading row asks the base adapter for more emails.
      requestMoreEmails();
    }

    return convertView;
  }
}
