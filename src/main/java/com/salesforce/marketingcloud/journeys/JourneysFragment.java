/*
 * Shows one tab's journeys, chosen by the JourneyType stored in the fragment arguments, in a
 * ListView with swipe-to-refresh and an empty-state view. onCreateView wires the views, reuses a
 * cached JourneyListApi when the saved state holds its id, and starts the first page fetch.
 * onStart fetches again when the current business unit has changed and journey access is allowed.
 * Each full fetch resets the list to page 1 and subscribes a shared handler on the main thread,
 * which appends rows, advances mCurrentPage and decides whether more pages exist; next() then
 * loads the page held in mCurrentPage. All subscriptions go into one CompositeSubscription, which
 * onDestroyView cancels before releasing the API and the listeners.
 */
package com.salesforce.marketingcloud.journeys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.email.PageRequestListener;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.journeys.JourneysPagerAdapter.JourneyType;
import com.salesforce.marketingcloud.journeys.api.FetchJourneyParameters;
import com.salesforce.marketingcloud.journeys.api.JourneyListApi;
import com.salesforce.marketingcloud.journeys.detail.JourneyDetailActivity;
import com.salesforce.marketingcloud.journeys.object.Journey;
import com.salesforce.marketingcloud.journeys.object.JourneyList;
import com.salesforce.marketingcloud.permission.PermissionManager;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class JourneysFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EmptyListView.EmptyListViewFragmentListener, PageRequestListener {
    private static String BU_CHANGER_IDENTIFIER_KEY = "BUChangeApiIDKey";
    /**
     * Prefix of the Bundle key for the cached API's id; the tab name is appended so each tab type
     * stores its own entry, as in this key followed by "Running".
     */
    private static String JOURNEY_API_IDENTIFIER_KEY = "AutomationApiIDKey";
    /**
     * Rows per page, passed to every FetchJourneyParameters and so to both first and next
     * requests.
     */
    private final int PAGE_SIZE = 20;

    private JourneyBuilderListAdapter mListAdapter;
    private ListView mListView;
    /**
     * Page number to request next; each full fetch sets it to 1, and handleJourneyList increases
     * it while fewer rows are held than the reported count.
     */
    private int mCurrentPage;
    private View mRootView;
    private JourneyListApi mJourneyListApi;
    private EmptyListView mEmptyListView;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    private CompositeSubscription mSubscriptions;
    /**
     * Account id of the business unit the list was last loaded for; 0 means none recorded yet,
     * which lets onCreateView fill it in and onStart compare against the current unit.
     */
    private long mCurrentBU = 0;
    private static final String JOURNEY_TYPE_PARAM = "journeyType";
    private JourneyType mJourneyType;

    public JourneysFragment() {
        // 0 as default mCurrentBU
    }

    /**
     * Stores the tab type in the arguments; onCreateView reads it back from getArguments(), so it
     * depends on the fragment having been built here.
     */
    public static JourneysFragment newInstance(JourneyType journeyType) {
        JourneysFragment fragment = new JourneysFragment();
        Bundle args = new Bundle();
        args.putSerializable(JOURNEY_TYPE_PARAM, journeyType);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.generic_list_fragment, container, false);
        // Read before the saved-state lookup below, because the cache key includes this type's
        // name.
        mJourneyType = (JourneyType) getArguments().getSerializable(JOURNEY_TYPE_PARAM);
        mListView = (ListView) mRootView.findViewById(R.id.generic_list_view);
        mListAdapter = new JourneyBuilderListAdapter(new ArrayList<Journey>(), this);
        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListAdapter != null) {
                showJourneyDetails(mListAdapter.getItem(position), mListAdapter.getItem(position).getVersion());
            }
        });

        // After recreation, fetch the API object from APIRequestCache by the id saved in
        // onSaveInstanceState so its state carries over; when no id was saved or the cache yields
        // null, a new instance is created below.
        if (savedInstanceState != null) {
            String myKey = savedInstanceState.getString(JOURNEY_API_IDENTIFIER_KEY + mJourneyType.getName());
            if (myKey != null) {
                mJourneyListApi = (JourneyListApi) APIRequestCache.INSTANCE.getAPIRequest(myKey);
            }
        }

        if (mJourneyListApi == null) {
            mJourneyListApi = new JourneyListApi();
        }
        // Recording the unit here on first creation makes onStart see no change, so it does not
        // start a second fetch for the same unit.
        if (mCurrentBU == 0 && AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
            mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
        }

        // A new CompositeSubscription per view, because the previous one was unsubscribed in
        // onDestroyView and in RxJava 1 anything added to an unsubscribed composite is
        // unsubscribed at once.
        mSubscriptions = new CompositeSubscription();
        setupSwipeToRefresh(mRootView);
        setupEmptyListView(mRootView);

        // First load passes false, so the API is not asked to invalidate its cache.
        fetchJourneyList(false);

        return mRootView;
    }

    /**
     * Sends the whole journey and its version id as extras to JourneyDetailActivity and plays the
     * popup animation; a null journey does nothing.
     */
    private void showJourneyDetails(Journey journey, int journeyVersionId) {
        if (journey != null) {
            Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
            intent.putExtra(getString(R.string.journey_detail_key), journey);
            intent.putExtra(getString(R.string.journey_detail_version_id_key), journeyVersionId);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }
    }

    private void setupSwipeToRefresh(@NonNull View rootView) {
        mSwipeRefreshLayout = (MCSwipeRefreshLayout) rootView.findViewById(R.id.email_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.post(() -> {
        });
    }

    private void setupEmptyListView(@NonNull View rootView) {
        mEmptyListView = (EmptyListView) rootView.findViewById(R.id.generic_empty_list_view);
        mEmptyListView.setButtonTapListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches again only when a business unit is set, differs from the one loaded, and journey
        // access is allowed; swiping is re-enabled and the list shown because showEmptyListView
        // may have disabled them.
        if (AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null && mCurrentBU != AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId() && PermissionManager.INSTANCE.isJourneyBuilderAccessible()) {
            //check here for permissions for JourneyBuilder, then fetch
            mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
            //Refresh
            mSwipeRefreshLayout.setEnabled(true);
            mListView.setVisibility(View.VISIBLE);

            fetchJourneyList(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mJourneyListApi != null) {
            // Saves the API's id so onCreateView can recover the same object from APIRequestCache
            // after recreation.
            outState.putString(JOURNEY_API_IDENTIFIER_KEY + mJourneyType.getName(), mJourneyListApi.getUniqueId());
        }
        if (mCurrentBU != 0) {
            outState.putLong(BU_CHANGER_IDENTIFIER_KEY, mCurrentBU);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing first keeps the handlers from touching views that are being torn down;
        // then the API releases its own work.
        mSubscriptions.unsubscribe();
        mJourneyListApi.onDestroy();

        if (mListView != null) {
            // Dropping the adapter and listeners releases their references to this fragment, since
            // the adapter was built with this as its page listener.
            mListView.setAdapter(null);
            mListView.setOnItemClickListener(null);
            mListView.removeCallbacks(null);
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
            mSwipeRefreshLayout.removeCallbacks(null);
        }

        if (mEmptyListView != null) {
            mEmptyListView.setButtonTapListener(null);
            mEmptyListView.removeCallbacks(null);
        }

        if (mRootView != null) {
            mRootView.removeCallbacks(null);
        }
    }

    /**
     * Refresh button of the empty view: re-enables the swipe that showEmptyListView turned off and
     * reloads from page 1 with the cache invalidated.
     */
    @Override
    public void emptyListViewButtonPressed() {
        mListAdapter.removeAll();
        mSwipeRefreshLayout.setEnabled(true);
        showLoading();
        mCurrentPage = 1;
        mEmptyListView.setVisibility(View.GONE);
        fetchJourneyList(true);
    }

    @Override
    public void onRefresh() {
        mListAdapter.removeAll();
        showLoading();
        mCurrentPage = 0;
        fetchJourneyList(true);
    }

    public JourneyType getType() {
        return mJourneyType;
    }

    /**
     * Clears the rows, shows the spinner and asks the API for page 1. firstRequest returns a
     * collection of subjects, each with its own handler, so every result that arrives is appended
     * in turn through handleJourneyList.
     */
    private void fetchJourneyList(boolean invalidateCache) {
        mEmptyListView.setVisibility(View.GONE);
        mListAdapter.removeAll();
        mCurrentPage = 1;
        showLoading();
        FetchJourneyParameters params = new FetchJourneyParameters(mCurrentPage, PAGE_SIZE, mJourneyType);
        Collection<AsyncSubject<JourneyList>> subjects = mJourneyListApi.firstRequest(params, invalidateCache);
        for (AsyncSubject<JourneyList> subj : subjects) {
            mSubscriptions.add(
                    subj
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createJourneyListHandler()));
        }
    }

    private void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Swiping is disabled while the empty view shows, so reloading goes through its button
     * instead.
     */
    private void showEmptyListView(String title, String body) {
        hideLoading();

        mSwipeRefreshLayout.setEnabled(false);

        mEmptyListView.updateEmptyListView(title, body, getResources().getString(R.string.generic_button_refresh));
        mEmptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void next() {
        FetchJourneyParameters params = new FetchJourneyParameters(mCurrentPage, PAGE_SIZE, mJourneyType);
        Observable<JourneyList> next = mJourneyListApi.nextRequest(params);
        if (next != null) {
            mSubscriptions.add(next
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createJourneyListHandler()));
        }
    }

    /**
     * One handler type for both first and next requests, so paging, errors and the spinner are
     * handled the same way for each page.
     */
    private Observer<JourneyList> createJourneyListHandler() {
        return new Observer<JourneyList>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                // With rows already on screen, a failed page only shows a toast and drops the
                // API's last request; with none, the error state replaces the list.
                if (mListAdapter != null && mListAdapter.getCount() > 0) {
                    PrettyToast.show(R.string.generic_please_refresh);
                    mJourneyListApi.removeLastRequest();
                } else {
                    showEmptyListView(getResources().getString(R.string.journey_error_loading), getResources().getString(R.string.generic_please_refresh));
                }
            }

            @Override
            public void onNext(JourneyList JourneyList) {
                // The reported count is compared with the rows held to decide whether another page
                // exists.
                handleJourneyList(JourneyList.getJourneys(), JourneyList.getCount());
                hideLoading();
            }
        };
    }

    private void handleJourneyList(ArrayList<Journey> Journeys, int reportedCount) {
        // Each page's results are added while the fragment is attached. Example: reportedCount 45,
        // 20 rows added, so 20 < 45, the page moves to 2 and the adapter offers more.
        if (isAdded() && Journeys != null && !Journeys.isEmpty()) {
            mListAdapter.add(Journeys);
            if (mListAdapter.count() < reportedCount) {
                mCurrentPage++;
                mListAdapter.hasMore(true);
            } else {
                mListAdapter.hasMore(false);
            }
        }
        else if (mListAdapter.getCount() > 0) {
            // A later page came back empty: keep the rows shown and stop paging.
            mListAdapter.hasMore(false);
        }
        // Otherwise show the empty list view
        else {
            // Reached with no rows shown, for a detached fragment or a null or empty result.
            showEmptyListView(getResources().getString(R.string.journey_empty_title), getResources().getString(R.string.journey_empty_content));
        }
    }
}
