/*
 * Shows a mixed list of dashboard card models in a RecyclerView, choosing a layout and view holder
 * for each item from the model interface it implements. getItemViewType turns each item into a
 * CardType constant. onCreateViewHolder inflates the layout for that constant and wraps it in the
 * matching holder. onBindViewHolder then casts the item at the same position back to its interface
 * and hands it, with the fitting listener, to the holder. The list given to the constructor is
 * kept as the backing store, and updateAll, add and clear change it in place before refreshing
 * every row.
 */
package com.salesforce.marketingcloud.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.chart.MCBarChartDelegate;
import com.salesforce.marketingcloud.home.dashboard.chartcards.BarChartModel;
import com.salesforce.marketingcloud.home.dashboard.chartcards.DashboardHorizontalBarChartViewHolder;
import com.salesforce.marketingcloud.home.dashboard.chartcards.DashboardVerticalBarChartViewHolder;
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener;
import com.salesforce.marketingcloud.home.dashboard.detail.TitleCardButtonListener;
import com.salesforce.marketingcloud.home.dashboard.largecards.PerformanceSummaryCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.largecards.PerformanceSummaryCardViewHolder;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.FavoriteDashboardCardViewHolder;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.FavoriteEmailDashboardCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.JourneyDashboardCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.JourneyDashboardCardViewHolder;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.MediumDashboardCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.MediumDashboardCardViewHolder;
import com.salesforce.marketingcloud.home.dashboard.smallcards.CardSelectionListener;
import com.salesforce.marketingcloud.home.dashboard.smallcards.EmptyCardInterface;
import com.salesforce.marketingcloud.home.dashboard.smallcards.EmptyCardViewHolder;
import com.salesforce.marketingcloud.home.dashboard.smallcards.SmallDashboardCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.smallcards.SmallDashboardCardViewHolder;
import com.salesforce.marketingcloud.home.dashboard.titlecard.TitleCardInterface;
import com.salesforce.marketingcloud.home.dashboard.titlecard.TitleCardViewHolder;
import com.salesforce.marketingcloud.push.PushRowListener;

import java.util.List;

/**
 * Listener roles as wired in onBindViewHolder: small and medium cards get the card-selection
 * listener, while chart, favorite, journey and summary cards get the detail listener. The summary
 * card also gets the push-row listener, title cards get the title-button listener, and empty cards
 * get none.
 */
class HomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to get a LayoutInflater when creating view holders.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's list and this adapter share contents; it must
     * be mutable for updateAll, add and clear to work.
     */
    private List<Object> mItemList;
    private DetailViewSelectedListener mDetailViewSelectedListener;
    private CardSelectionListener mCardSelectedListener;
    private TitleCardButtonListener mTitleCardButtonListener;
    private PushRowListener mPushRowListener;

    HomeRecycleAdapter(Context pContext, List<Object> pList, @NonNull DetailViewSelectedListener pDetailViewSelectedListener,
                       CardSelectionListener pCardSelectedListener, TitleCardButtonListener pTitleCardButtonListener,
                       PushRowListener pPushRowListener){
        super();
        mContext = pContext;
        mItemList = pList;
        mDetailViewSelectedListener = pDetailViewSelectedListener;
        mCardSelectedListener = pCardSelectedListener;
        mTitleCardButtonListener = pTitleCardButtonListener;
        mPushRowListener = pPushRowListener;
    }

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder, so each must be
     * distinct; SMALL_CARD is 0, the same value the base adapter returns by default.
     */
    class CardType{

        static final int SMALL_CARD = 0;
        static final int MEDIUM_CARD = 1;
        static final int VERTICAL_CHART_CARD = 2;
        static final int HORIZONTAL_CHART_CARD = 3;
        static final int TITLE_CARD = 4;
        static final int FAVORITE_CARD = 5;
        static final int JOURNEY_CARD = 6;
        static final int EMPTY_CARD = 7;
        static final int SUMMARY_CARD = 8;

    }

    @Override
    public int getItemViewType(int pPosition) {
        // A null item falls back to the base adapter's type, which is 0 and therefore builds a
        // small-card holder.
        if (mItemList == null || mItemList.get(pPosition) == null) {
            return super.getItemViewType(pPosition);
        }
        Object item = mItemList.get(pPosition);
        // The checks run in order, so a model that implements more than one of these interfaces
        // gets the first match; for example, one that is both a small-card model and an empty card
        // becomes SMALL_CARD.
        if(item instanceof SmallDashboardCardModelInterface){
            return CardType.SMALL_CARD;
        }else if(item instanceof MediumDashboardCardModelInterface){
            return CardType.MEDIUM_CARD;
        }else if(item instanceof BarChartModel){
            // Only HORIZONTAL selects the horizontal layout; every other orientation value falls
            // through to the vertical chart card.
            if(((BarChartModel) item).getChartOrientation() == MCBarChartDelegate.Orientation.HORIZONTAL){
                return CardType.HORIZONTAL_CHART_CARD;
            }
            return CardType.VERTICAL_CHART_CARD;
        }  else if(item instanceof TitleCardInterface){
            return CardType.TITLE_CARD;
        } else if(item instanceof FavoriteEmailDashboardCardModelInterface) {
            return CardType.FAVORITE_CARD;
        } else if(item instanceof JourneyDashboardCardModelInterface) {
            return CardType.JOURNEY_CARD;
        } else if(item instanceof PerformanceSummaryCardModelInterface) {
            return CardType.SUMMARY_CARD;
        } else if(item instanceof EmptyCardInterface) {
            return CardType.EMPTY_CARD;
        }
        // An item matching none of the interfaces also gets type 0, and is laid out as a small
        // card.
        return super.getItemViewType(pPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){

            case CardType.SMALL_CARD: {
                // attachToRoot is false because RecyclerView adds the holder's view to the parent
                // itself; parent is still passed so the layout params resolve.
                View smallCard = LayoutInflater.from(mContext).inflate(R.layout.small_dashboard_card, parent, false);
                return new SmallDashboardCardViewHolder(smallCard);
            }
            case CardType.MEDIUM_CARD: {
                View medCard = LayoutInflater.from(mContext).inflate(R.layout.medium_dashboard_card, parent, false);
                return new MediumDashboardCardViewHolder(medCard);
            }
            case CardType.VERTICAL_CHART_CARD: {
                View barChartCard = LayoutInflater.from(mContext).inflate(R.layout.vertical_chart_dashboard_card, parent, false);
                return new DashboardVerticalBarChartViewHolder(barChartCard);
            }
            case CardType.HORIZONTAL_CHART_CARD: {
                View barChartCard = LayoutInflater.from(mContext).inflate(R.layout.horizontal_chart_dashboard_card, parent, false);
                return new DashboardHorizontalBarChartViewHolder(barChartCard);
            }
            case CardType.TITLE_CARD: {
                View divider = LayoutInflater.from(mContext).inflate(R.layout.dashboard_layout_divider, parent, false);
                return new TitleCardViewHolder(divider);
            }
            case CardType.FAVORITE_CARD: {
                View favoriteCard = LayoutInflater.from(mContext).inflate(R.layout.favorite_card_layout, parent, false);
                return new FavoriteDashboardCardViewHolder(favoriteCard);
            }
            case CardType.JOURNEY_CARD: {
                View favoriteCard = LayoutInflater.from(mContext).inflate(R.layout.journey_home_card_layout, parent, false);
                return new JourneyDashboardCardViewHolder(favoriteCard);
            }
            case CardType.EMPTY_CARD: {
                View emptyCard = LayoutInflater.from(mContext).inflate(R.layout.empty_favorite_view, parent, false);
                return new EmptyCardViewHolder(emptyCard);
            }
            case CardType.SUMMARY_CARD: {
                View summaryCard = LayoutInflater.from(mContext).inflate(R.layout.performance_summary_item, parent, false);
                // The root of performance_summary_item must be a CardView, or this cast throws
                // ClassCastException.
                return new PerformanceSummaryCardViewHolder((CardView)summaryCard);
            }


            // Reached for any view type not listed above, and builds the same holder as
            // SMALL_CARD.
            default: {
                View smallCard = LayoutInflater.from(mContext).inflate(R.layout.small_dashboard_card, parent, false);
                return new SmallDashboardCardViewHolder(smallCard);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Dispatch is on the holder's class, and each branch casts the item at position to the
        // interface that getItemViewType matched for it. The holder and item only agree if the
        // list has not changed since that type was computed without a notify call.
        if(holder instanceof SmallDashboardCardViewHolder){

            SmallDashboardCardModelInterface sdcmi = (SmallDashboardCardModelInterface) mItemList.get(position);
            ((SmallDashboardCardViewHolder) holder).set(sdcmi, mCardSelectedListener);
        }else if (holder instanceof MediumDashboardCardViewHolder){

            MediumDashboardCardModelInterface mdcmi = (MediumDashboardCardModelInterface) mItemList.get(position);
            ((MediumDashboardCardViewHolder) holder).set(mdcmi, mCardSelectedListener);
        }else if (holder instanceof DashboardVerticalBarChartViewHolder){

            BarChartModel dvbcv = (BarChartModel) mItemList.get(position);
            ((DashboardVerticalBarChartViewHolder) holder).set(dvbcv, mDetailViewSelectedListener);
        }else if (holder instanceof DashboardHorizontalBarChartViewHolder){

            BarChartModel dhbcv = (BarChartModel) mItemList.get(position);
            ((DashboardHorizontalBarChartViewHolder) holder).set(dhbcv, mDetailViewSelectedListener);
        }else if (holder instanceof FavoriteDashboardCardViewHolder){

           FavoriteEmailDashboardCardModelInterface fedcmi = (FavoriteEmailDashboardCardModelInterface) mItemList.get(position);
            ((FavoriteDashboardCardViewHolder) holder).set(fedcmi, mDetailViewSelectedListener);
        }else if (holder instanceof JourneyDashboardCardViewHolder){

            JourneyDashboardCardModelInterface jdcmi = (JourneyDashboardCardModelInterface) mItemList.get(position);
            ((JourneyDashboardCardViewHolder) holder).set(jdcmi, mDetailViewSelectedListener);
        }else if (holder instanceof PerformanceSummaryCardViewHolder){

            PerformanceSummaryCardModelInterface pscmi = (PerformanceSummaryCardModelInterface) mItemList.get(position);
            ((PerformanceSummaryCardViewHolder) holder).set(pscmi,mDetailViewSelectedListener,mPushRowListener);
        } else if (holder instanceof TitleCardViewHolder){

            TitleCardInterface tci = (TitleCardInterface) mItemList.get(position);
            ((TitleCardViewHolder) holder).set(tci, mTitleCardButtonListener);
        } else if (holder instanceof EmptyCardViewHolder){

            EmptyCardInterface eci = (EmptyCardInterface) mItemList.get(position);
            ((EmptyCardViewHolder) holder).set(eci);
        }


    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int size() {
        return mItemList.size();
    }

    /**
     * Clears and then refills the shared list, and notifyDataSetChanged rebinds every visible row
     * rather than animating individual changes.
     */
    public void updateAll(List<Object> pModels) {
        mItemList.clear();
        mItemList.addAll(pModels);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items, but still notifies a full data-set change, so every row is
     * rebound and not only the new ones.
     */
    public void add(List<Object> pModels) {
        mItemList.addAll(pModels);
        notifyDataSetChanged();
    }

    public void clear() {
        mItemList.clear();
        notifyDataSetChanged();
    }
}
