/*
 * Shows one tab's emails, filtered by a QueryType, by loading pages from an EmailListApi and
 * rendering them through an EmailListAdapter. onCreateView builds the list and, after recreation,
 * takes back the API object from APIRequestCache by the id that onSaveInstanceState stored. It
 * then starts the first fetch. Pull-to-refresh, the empty-list button, a detail screen that asks
 * for a refresh, and a business unit switch seen in onStart all restart from page one. The adapter
 * calls next() when it draws its loading row, and that requests the page held in mCurrentPage.
 * Each request's results reach a createListHandler observer on the main thread, and every
 * subscription is kept in mSubscriptions until onDestroyView.
 */
package com.salesforce.marketingcloud.email;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.email.StatusQuery.QueryType;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListApi;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.api.emaillist.FetchEmailParameters;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * A fragment used by each email list to control the interface, including fetching and displaying a list of emails
 */

public class EmailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EmptyListView.EmptyListViewFragmentListener, PageRequestListener {

    /**
     * Prefix of the saved-state key for the API's unique id. The query status is appended so each
     * tab's fragment keeps its own entry.
     */
    private static String EMAIL_API_IDENTIFIER_KEY = "EmailApiIDKey";
    /**
     * Saved-state key for the account id of the business unit being shown.
     */
    private static String BU_CHANGER_IDENTIFIER_KEY = "BUChangeApiIDKey";
    /**
     * Request code passed to startActivityForResult when an email's detail screen is opened.
     */
    private static int INTENT_LIST_SHOULD_REFRESH = 1;
    /**
     * Page size and look-back window in days, sent with every FetchEmailParameters.
     */
    private static final int PER_PAGE = 20;
    private static final int DAYS_IN_THE_PAST = 120;
    private static final String QUERY_TYPE_PARAM = "queryType";

    /**
     * Which tab this fragment serves, read from the arguments set by newInstance.
     */
    private QueryType mQueryType;
    private ListView mListView;
    private View mRootView;
    private CompositeSubscription mSubscriptions;
    private EmailListApi mEmailApi;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    private EmailListAdapter mListAdapter;
    private EmptyListView mEmptyListView;
    /**
     * 1-based number of the next page to request. Every full fetch resets it to 1, and
     * handleEmailList raises it only when the response reports more emails than the adapter holds.
     */
    private int mCurrentPage;
    /**
     * Account id of the business unit whose emails are shown, or 0 until one is known. onStart
     * compares it with the current setting to detect a switch.
     */
    private long mCurrentBU;

    public EmailFragment() {

    }

    /**
     * Stores the query type in the fragment's arguments, so it is still there when the system
     * recreates the fragment. onCreateView reads it back under the same key.
     */
    public static EmailFragment newInstance(QueryType type) {
        EmailFragment fragment = new EmailFragment();
        Bundle args = new Bundle();
        args.putSerializable(QUERY_TYPE_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.generic_list_fragment, container, false);

        // Needs the arguments set by newInstance.
        mQueryType = (QueryType) getArguments().getSerializable(QUERY_TYPE_PARAM);
        mListView = mRootView.findViewById(R.id.generic_list_view);

        mListAdapter = new EmailListAdapter(new ArrayList<EmailListItem>(), this, mQueryType);
        mListView.setAdapter(mListAdapter);

        // Tapping the loading row gives null from getEmail, and showEmailDetails ignores null.
        mListView.setOnItemClickListener((parent, view, position, id) -> showEmailDetails(mListAdapter.getEmail(position)));

        setupSwipeToRefresh(mRootView);
        setupEmptyListView(mRootView);
        mCurrentPage = 1;

        // After recreation this reuses the API object registered under the id saved in
        // onSaveInstanceState, so its request state carries over. A new object is made only if
        // none is found.
        if(savedInstanceState != null) {
            String uniqueId = savedInstanceState.getString(EMAIL_API_IDENTIFIER_KEY + mQueryType.getStatus());
            if(uniqueId != null){
                mEmailApi = (EmailListApi) APIRequestCache.INSTANCE.getAPIRequest(uniqueId);
            }
        }

        // The business unit is recorded only once, which lets onStart later tell that the user has
        // switched units.
        if (mCurrentBU == 0 && AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
            mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
        }

         if(mEmailApi == null) {
             mEmailApi = new EmailListApi();
         }

        mSubscriptions = new CompositeSubscription();

        // The first load passes false to firstRequest. The reloads the user triggers pass true.
        fetchEmails(false);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the current unit's account id differs from mCurrentBU and email access is allowed,
        // this adopts the new unit and reloads from page one. If access is not allowed, mCurrentBU
        // keeps the old id, so the check runs again on the next start.
        if (AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
            if (mCurrentBU != AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId()) {
                if (PermissionManager.INSTANCE.isEmailAccessible()) {
                    mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
                    mSwipeRefreshLayout.setEnabled(true);
                    fetchEmails(true);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mEmailApi != null) {
            // This key must match the one read in onCreateView, status suffix included.
            outState.putString(EMAIL_API_IDENTIFIER_KEY + mQueryType.getStatus(), mEmailApi.getUniqueId());
        }

        if (mCurrentBU != 0) {
            outState.putLong(BU_CHANGER_IDENTIFIER_KEY, mCurrentBU);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen asks for a reload by returning RESULT_OK with REFRESH_ON_RETURN_KEY
        // set to true in its extras.
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                if (data.getExtras().getBoolean(EmailDetailActivity.REFRESH_ON_RETURN_KEY)) {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Items without a send id, and the null that the loading row gives, are ignored. Otherwise
     * this logs the tab's usage event and opens the detail screen with the send id as a string. It
     * is started for a result so that onActivityResult can trigger a refresh.
     */
    private void showEmailDetails(EmailListItem emailListItem) {

        if (emailListItem != null && emailListItem.getSendId() != null) {
            logUsageEvent();

            Intent intent = new Intent(getActivity(), EmailDetailActivity.class);
            intent.putExtra(getString(R.string.email_detail_key), emailListItem.getSendId().toString());

            startActivityForResult(intent, INTENT_LIST_SHOULD_REFRESH);
            getActivity().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }

    }

    /**
     * Logs one analytics event per tab by comparing status strings. A status that matches none of
     * the three logs nothing.
     */
    private void logUsageEvent() {
        if (mQueryType.getStatus().equals(QueryType.SCHEDULED.getStatus())) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_SCHEDULED, null);
        } else if (mQueryType.getStatus().equals(QueryType.IN_PROGRESS.getStatus())) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_IN_PROGRESS, null);
        } else if (mQueryType.getStatus().equals(QueryType.COMPLETE.getStatus())) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_COMPLETE, null);
        }

    }

    /**
     * Registers this fragment as the pull-to-refresh listener, so a swipe calls onRefresh.
     */
    private void setupSwipeToRefresh(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.email_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.post(() -> {});
    }

    private void setupEmptyListView(View rootView) {
        mEmptyListView = rootView.findViewById(R.id.generic_empty_list_view);
        mEmptyListView.setButtonTapListener(this);
    }

    private void showLoading() {
            mSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideLoading() {
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Resets to page one: hides the empty view, clears the adapter, resets the page and shows the
     * spinner. It then subscribes a fresh handler to each AsyncSubject that firstRequest returns.
     * Every emission is appended, and add skips items already present, so two responses carrying
     * the same emails do not duplicate rows.
     */
    private void fetchEmails(boolean refresh) {
        mEmptyListView.setVisibility(View.GONE);
        mListAdapter.removeAll();
        mCurrentPage = 1;
        showLoading();
        final FetchEmailParameters params = new FetchEmailParameters(mQueryType, mCurrentPage, PER_PAGE, DAYS_IN_THE_PAST);
            for (AsyncSubject<EmailList> request: mEmailApi.firstRequest(params, refresh)) {
                mSubscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListHandler()));
            }
    }

    /**
     * Requests page mCurrentPage through nextRequest. If nextRequest returns null, nothing is
     * subscribed and the list stays as it is.
     */
    private void fetchNextPage() {
        final FetchEmailParameters params = new FetchEmailParameters(mQueryType, mCurrentPage, PER_PAGE, DAYS_IN_THE_PAST);
            Observable<EmailList> request = mEmailApi.nextRequest(params);
            if (request != null) {
                mSubscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListHandler()));
            }
    }

    /**
     * The first-page requests and the next-page requests share this same handler shape.
     */
    private Observer<EmailList> createListHandler() {
        return new Observer<EmailList>() {

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // With nothing listed, a failure replaces the list with an error message and a
                // refresh button. With rows already shown, the rows stay, a toast appears and the
                // API's last request is removed.
                if (mListAdapter == null || mListAdapter.getCount() <= 0) {
                    showEmptyListView(getResources().getString(R.string.email_error_fetching_title),
                            getResources().getString(R.string.generic_please_refresh));
                } else {
                    PrettyToast.show(R.string.generic_please_refresh);
                    // probably a failure with getting the next page or checking for new messages,
                    // so remove the request since it caused an error
                    mEmailApi.removeLastRequest();
                }
            }

            @Override
            public void onNext(EmailList emailListResponse) {
                handleEmailList(emailListResponse);
                hideLoading();
            }
        };
    }

    /**
     * Appends a page and decides whether a loading row follows it.
     */
    private void handleEmailList(EmailList emailListResponse) {

        // Make sure the fragment is still added to the activity, the response is not null, and the
        // emails in the response are not empty.
        if (isAdded() && emailListResponse != null && !emailListResponse.getEmails().isEmpty()
                && emailListResponse.getEmails().size() != 0) {
            mEmptyListView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(true);
            mListAdapter.add(emailListResponse.getEmails());
            // Example: the response reports a count of 45 with 20 per page. After page 1 the
            // adapter holds 20, which is less than 45, so mCurrentPage becomes 2 and the loading
            // row appears. After page 3 it holds 45, so hasMore(false) removes the row.
            if (mListAdapter.count() < emailListResponse.getCount()) {
                mCurrentPage++;
                mListAdapter.hasMore(true);
            } else {
                mListAdapter.hasMore(false);
            }

        } else if (mListAdapter.getCount() > 0) {
            // A later page came back empty: keep the rows shown and stop paging.
            mListAdapter.hasMore(false);
        } else {
            // Nothing was fetched and nothing is listed, so the no-email message is shown.
            showEmptyListView(getResources().getString(R.string.email_no_email_title),
                    getResources().getString(R.string.email_no_email_content));
        }
    }

    /**
     * Turns off pull-to-refresh while the message is visible. Its refresh button leads to
     * emptyListViewButtonPressed, which turns it back on.
     */
    private void showEmptyListView(String title, String details) {

        hideLoading();
        mSwipeRefreshLayout.setEnabled(false);
        mEmptyListView.updateEmptyListView(title, details, getResources().getString(R.string.generic_button_refresh));
        mEmptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Unsubscribing first stops pending results from reaching handlers that touch this
        // fragment's views after they are gone.
        mSubscriptions.unsubscribe();
        mEmailApi.onDestroy();

        // Detaches the adapter and listeners, so the views no longer refer back to this fragment
        // or its adapter.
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
    public void onRefresh() {
        // A pull-to-refresh forces a reload. fetchEmails also clears the adapter, shows the
        // spinner and resets the page.
        mListAdapter.removeAll();
        showLoading();
        mCurrentPage = 1;
        fetchEmails(true);
    }

    @Override
    public void emptyListViewButtonPressed() {
        mListAdapter.removeAll();
        // Turns pull-to-refresh back on, since showEmptyListView turned it off.
        mSwipeRefreshLayout.setEnabled(true);
        showLoading();
        mCurrentPage = 1;
        fetchEmails(true);
    }

    @Override
    public void next() {
        fetchNextPage();
    }

    public QueryType getType() {
        return mQueryType;
    }
}
