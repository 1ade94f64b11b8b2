/*
 * Backs a ListView of journeys with one extra trailing loading row while more pages may exist.
 * getCount adds that row only when hasMore(true) was set. Positions past the list's end are typed
 * as loading. Binding the loading row calls the page listener's next() to request another page.
 * Callers then hand the results to add, and clear everything with removeAll.
 */
package com.salesforce.marketingcloud.journeys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.PageRequestListener;
import com.salesforce.marketingcloud.generic.ui.GenericCard;
import com.salesforce.marketingcloud.generic.ui.ListItemViewType;
import com.salesforce.marketingcloud.journeys.object.Journey;

import java.util.ArrayList;
import java.util.List;

class JourneyBuilderListAdapter extends BaseAdapter {

  private List<Journey> mList = new ArrayList<>();

  private PageRequestListener mPageRequestListener;

  /**
   * The caller's list is stored as is, so add and removeAll change that same list object.
   */
  JourneyBuilderListAdapter(List<Journey> list, PageRequestListener listener) {
    mList = list;
    mPageRequestListener = listener;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final int type = getItemViewType(position);

    // A view is created only when none is recycled. The two view types keep a recycled view
    // matching its row's type.
    if (convertView == null) {
      if (type == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
        convertView = new GenericCard(parent.getContext());
      } else if (type == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
        LayoutInflater layoutInflater =
            (LayoutInflater)
                MarketingCloudApplication.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView =
            layoutInflater.inflate(R.layout.list_item_loading, parent, false);
      }
    }

    if (type == ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue()) {
      Journey card = getItem(position);
      if (card != null && convertView != null) {
        JourneyCardViewModel model = new JourneyCardViewModel(card);
        ((GenericCard) convertView).setCard(model);
      }
    } else if (type == ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue()) {
      // Every bind of the loading row asks for another page, so a request can fire each time that
      // row scrolls into view.
      mPageRequestListener.next();
    }

    return convertView;
  }

  @Override
  public int getItemViewType(final int position) {
    // Example: 5 journeys with more available gives getCount 6, and position 5 is the loading row.
    if (position >= mList.size()) {
      return ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue();
    }
    return ListItemViewType.ITEM_VIEW_TYPE_ITEM.getValue();
  }

  @Override
  public int getCount() {
    if (mList != null) {
      if (mAreMoreItemsAvailable) {
        return mList.size() + 1;
      } else {
        return mList.size();
      }
    }

    return 0;
  }

  /**
   * Starts false, so no loading row appears until hasMore(true) is called.
   */
  private boolean mAreMoreItemsAvailable = false;

  @Override
  public Journey getItem(final int position) {
    if (position >= mList.size()) {
      return null;
    }
    return mList.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return ListItemViewType.getSize();
  }

  @Override
  public boolean isEnabled(int position) {
    // The loading row is disabled so it cannot be clicked or selected.
    return ListItemViewType.ITEM_VIEW_TYPE_LOADING.getValue() != getItemViewType(position);
  }

  public int count() {
    return mList.size();
  }

  public void add(final List<Journey> cards) {
    for (Journey journey : cards) {
      // Duplicates are skipped using Journey equality, so a page that overlaps the one before adds
      // only new journeys.
      if (!mList.contains(journey)) {
        mList.add(journey);
      }
    }
    notifyDataSetChanged();
  }

  void removeAll() {
    mList.clear();
    // Resetting hasMore here removes the loading row, so an emptied list does not immediately
    // request a page.
    hasMore(false);
    notifyDataSetChanged();
  }

  void hasMore(boolean hasMore) {
    mAreMoreItemsAvailable = hasMore;
    notifyDataSetChanged();
  }
}
