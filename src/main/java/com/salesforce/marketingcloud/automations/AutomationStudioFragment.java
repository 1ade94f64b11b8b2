/*
 * Shows one paged list of automations for the single query type that newInstance puts in the
 * fragment arguments. onCreateView builds the adapter and asks for page 0. When the adapter draws
 * its loading row, it calls next(), which asks for the page in mCurrentPage. Every response goes
 * through a handler from createListHandler into handleAutomationList, which appends the rows and
 * decides whether another page remains. Swipe refresh, the empty-view button, a detail screen
 * returning with its refresh flag, and a business unit change each clear the list and refetch page
 * 0. All subscriptions are held in mSubscriptions and are released with the API object in
 * onDestroyView.
 */
package com.salesforce.marketingcloud.automations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.automations.api.AutomationListApi;
import com.salesforce.marketingcloud.automations.detail.AutomationDetailActivity;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationListResponse;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.email.PageRequestListener;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.permission.PermissionManager;

import java.util.ArrayList;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class AutomationStudioFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EmptyListView.EmptyListViewFragmentListener, PageRequestListener {

    private static final String QUERY_TYPE_PARAM = "queryType";
    /**
     * Combined with the query type's status to form the bundle key that holds the API object's id.
     */
    private static String AUTOMATION_API_IDENTIFIER_KEY = "AutomationApiIDKey";
    private static String BU_CHANGER_IDENTIFIER_KEY = "BUChangeApiIDKey";
    /**
     * Request code passed to startActivityForResult when the detail screen opens.
     */
    private static int INTENT_LIST_SHOULD_REFRESH = 1;

    /**
     * Account id of the business unit the list was loaded for; 0 means none known yet. onStart
     * compares it with the current unit to decide whether to reload.
     */
    private long mCurrentBU = 0;

    private View mRootView;
    private ListView mListView;

    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyListView mEmptyListView;

    private AutomationStudioListAdapter mListAdapter;
    private AutomationQueryType mQueryType;

    private AutomationListApi mAutomationApi;

    /**
     * Page index used by fetchNextPage. It is reset to 0 whenever page 0 is requested and advanced
     * in handleAutomationList only while rows remain.
     */
    private int mCurrentPage;

    /**
     * Recreated in each onCreateView and unsubscribed in onDestroyView, so requests never outlive
     * the view they update.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * The query type is stored in the arguments bundle, so it comes back when the system recreates
     * the fragment.
     */
    public static AutomationStudioFragment newInstance(AutomationQueryType queryType) {
        AutomationStudioFragment automationStudioFragment = new AutomationStudioFragment();

        Bundle args = new Bundle();
        args.putSerializable(QUERY_TYPE_PARAM, queryType);

        automationStudioFragment.setArguments(args);

        return automationStudioFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.generic_list_fragment, container, false);

        // Requires the fragment to have been built through newInstance; otherwise there are no
        // arguments to read.
        mQueryType = (AutomationQueryType) getArguments().getSerializable(QUERY_TYPE_PARAM);

        setupSwipeToRefresh(mRootView);
        setupEmptyListView(mRootView);

        mListView = (ListView) mRootView.findViewById(R.id.generic_list_view);
        mListAdapter = new AutomationStudioListAdapter(new ArrayList<Automation>(), this, mQueryType);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((adapterView, view, i, l) -> showAutomationDetails(mListAdapter.getAutomation(i)));

        // On recreation, looks up the cached AutomationListApi by the id saved in
        // onSaveInstanceState. If none is found, a new one is created below.
        if (savedInstanceState != null) {
            String automationApiId = savedInstanceState.getString(AUTOMATION_API_IDENTIFIER_KEY + mQueryType.getStatus());
            if (automationApiId != null) {
                mAutomationApi = (AutomationListApi) APIRequestCache.INSTANCE.getAPIRequest(automationApiId);
            }
        }

        // Set only while still unknown, so an existing value is kept when the view is rebuilt
        // inside the same fragment instance.
        if (mCurrentBU == 0) {
            if (AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
                mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
            }
        }

        if (mAutomationApi == null) {
            mAutomationApi = new AutomationListApi();
        }

        // Must exist before fetchAutomationList, which adds its subscriptions to it.
        mSubscriptions = new CompositeSubscription();

        // The first load does not force a refresh.
        fetchAutomationList(false);

        return mRootView;
    }

    private void setupSwipeToRefresh(View rootView) {
        mSwipeRefreshLayout = (MCSwipeRefreshLayout) rootView.findViewById(R.id.email_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.post(() -> {
        });
    }

    private void setupEmptyListView(View rootView) {
        mEmptyListView = (EmptyListView) rootView.findViewById(R.id.generic_empty_list_view);
        mEmptyListView.setButtonTapListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check to see if the business unit has changed since
        // we were called
        if ((AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) && (mCurrentBU != AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId()) && PermissionManager.INSTANCE.isAutomationStudioAccessible()) {
            // Stored before fetching so that the next onStart under the same unit does not reload
            // again.
            mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();

            // Re-enables swipe, which showEmptyListView may have turned off.
            mSwipeRefreshLayout.setEnabled(true);

            fetchAutomationList(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the API object's id so that a recreated view can reuse the same object through
        // APIRequestCache.
        if (mAutomationApi != null) {
            outState.putString(AUTOMATION_API_IDENTIFIER_KEY + mQueryType.getStatus(), mAutomationApi.getUniqueId());
        }

        if (mCurrentBU != 0) {
            outState.putLong(BU_CHANGER_IDENTIFIER_KEY, mCurrentBU);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Refreshes only when the detail screen returned RESULT_OK and set its
            // refresh-on-return flag.
            if (data != null && data.getExtras().getBoolean(EmailDetailActivity.REFRESH_ON_RETURN_KEY)) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribes first, so that no pending response reaches a handler after the views below
        // are detached.
        mSubscriptions.unsubscribe();

        mAutomationApi.onDestroy();

        // Drops the adapter, listeners and callbacks so that the destroyed views no longer point
        // back into this fragment.
        if (mListView != null) {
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

    @Override
    public void emptyListViewButtonPressed() {
        mListAdapter.removeAll();
        // The empty view turned off swipe, so it is turned back on before retrying.
        mSwipeRefreshLayout.setEnabled(true);
        showLoading();
        mCurrentPage = 0;
        mEmptyListView.setVisibility(View.GONE);
        fetchAutomationList(true);
    }

    @Override
    public void onRefresh() {
        mListAdapter.removeAll();
        showLoading();
        mCurrentPage = 0;
        fetchAutomationList(true);
    }

    private void showAutomationDetails(Automation automation) {
        if (automation != null) {
            Intent intent = new Intent(getActivity(), AutomationDetailActivity.class);
            intent.putExtra(getString(R.string.automation_detail_key), automation);
            intent.putExtra(getString(R.string.automation_calendar_key), automation.getId());
            intent.putExtra(getString(R.string.automation_type_key), mQueryType);
            startActivityForResult(intent, INTENT_LIST_SHOULD_REFRESH);
            getActivity().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }
    }

    private void showEmptyListView(String title, String message) {
        hideLoading();
        // Swipe is turned off while the empty view is shown; its refresh button is the way to
        // retry, and it turns swipe back on.
        mSwipeRefreshLayout.setEnabled(false);
        mEmptyListView.updateEmptyListView(title, message, getResources().getString(R.string.generic_button_refresh));
        mEmptyListView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public AutomationQueryType getType() {
        return mQueryType;
    }

    /**
     * Always restarts from page 0 with an empty list. firstRequest may hand back several subjects,
     * each of which gets its own handler, and all of them feed handleAutomationList.
     */
    private void fetchAutomationList(boolean forceRefresh) {
        mEmptyListView.setVisibility(View.GONE);
        mListAdapter.removeAll();
        mCurrentPage = 0;
        showLoading();
        FetchAutomationStudioParameters params = new FetchAutomationStudioParameters(mQueryType, 0);

        for (AsyncSubject<AutomationListResponse> req : mAutomationApi.firstRequest(params, forceRefresh)) {
            mSubscriptions.add(req
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createListHandler())
            );
        }
    }

    /**
     * Uses mCurrentPage as already advanced by handleAutomationList. When nextRequest returns
     * null, nothing is subscribed.
     */
    private void fetchNextPage() {
        FetchAutomationStudioParameters params = new FetchAutomationStudioParameters(mQueryType, mCurrentPage);
        Observable<AutomationListResponse> req = mAutomationApi.nextRequest(params);
        if (req != null) {
            mSubscriptions.add(req
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createListHandler())
            );
        }
    }

    /**
     * Every callback runs on the main thread because of observeOn, so it may touch views directly.
     */
    private Observer<AutomationListResponse> createListHandler() {
        return new Observer<AutomationListResponse>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // With rows already shown, the list is kept, a toast asks for a refresh, and the
                // last request is removed from the API object. With no rows, the empty view
                // explains the failure.
                if (mListAdapter != null && mListAdapter.getCount() > 0) {
                    PrettyToast.show(R.string.generic_please_refresh);
                    mAutomationApi.removeLastRequest();
                } else {
                    // An HTTP 403 gets the no-permission message; any other error gets the generic
                    // fetch-error message.
                    if (e instanceof HttpException && ((HttpException) e).code() == 403) {
                        showEmptyListView(getResources().getString(R.string.no_permissions_access_title), getResources().getString(R.string.no_permissions_access_description));
                    } else {
                        showEmptyListView(getResources().getString(R.string.automation_details_error_fetching_title), getResources().getString(R.string.generic_please_refresh));
                    }
                }
            }

            @Override
            public void onNext(AutomationListResponse automationListResponse) {
                handleAutomationList(automationListResponse.getAutomationList(), automationListResponse.getTotalResults());
                hideLoading();
            }
        };
    }

    private void handleAutomationList(ArrayList<Automation> list, int totalAutomations) {
        // With no rows shown, a detached fragment or a null or empty page shows the empty view.
        if (!isAdded() || list == null || list.isEmpty()) {
            if (mListAdapter.getCount() > 0) {
                // A later page came back empty: keep the rows shown and stop paging.
                mListAdapter.hasMore(false);
                return;
            }
            showEmptyListView(getResources().getString(R.string.automation_empty_title), getResources().getString(R.string.automation_empty_content));
        } else {
            // The adapter skips automations it already holds, so count() below counts distinct
            // rows.
            mListAdapter.add(list);

            // Example: 45 automations in total and pages of 20. After page 0 the count is 20,
            // which is below 45, so mCurrentPage becomes 1 and a loading row is added. After 40
            // rows it becomes 2. At 45 the count is no longer below the total, so paging stops.
            if (mListAdapter.count() < totalAutomations) {
                mCurrentPage += 1;
                mListAdapter.hasMore(true);
            } else {
                mListAdapter.hasMore(false);
            }
        }
    }

    @Override
    public void next() {
        fetchNextPage();
    }
}
