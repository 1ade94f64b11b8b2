/*
 * Screen where the user types a query, searches all business units through
 * BusinessUnitActivityAPI, and taps one to switch to it. onCreate wires the views and listeners,
 * and can restore the API object from APIRequestCache using an id saved in onSaveInstanceState.
 * Submitting the query locks the views and shows the refresh spinner until an observer on the main
 * thread either fills the adapter or reports an error. Tapping a unit other than the current one
 * exchanges the refresh token for a new Authentication, stores it with the unit, and finishes with
 * RESULT_OK. UI subscriptions are collected in mSubscriptions and dropped in onDestroy.
 */
package com.salesforce.marketingcloud.businessunit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.businessunit.adapter.BusinessUnitListViewAdapter;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.businessunit.object.GetAllBusinessUnitsResponse;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.Keyboard;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.login.object.Authentication;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BusinessUnitSearchActivity extends AppCompatActivity implements BusinessUnitSwitchListener {

    /**
     * Saved-state key under which the API object's unique id is stored for lookup in
     * APIRequestCache.
     */
    private static String API_IDENTIFIER_KEY = "BusinessUnitActivityAPIKey";

    private BusinessUnitListViewAdapter mListViewAdapter;
    private ListView mListView;
    private EmptyListView mEmptyListView;
    private EditText mBUSearchEditText;
    /**
     * Looked up again after recreation, so its cached subjects outlive the activity instance.
     */
    private BusinessUnitActivityAPI mBusinessUnitActivityAPI;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    private MenuItem mClearQuery;
    /**
     * Text of the last submitted query.
     */
    private String mSearchQuery;
    /**
     * Units from the last successful search. Item clicks index into this list by position, so it
     * must match what the adapter shows.
     */
    private List<BusinessUnit> mSearchBusinessUnits;
    private CompositeSubscription mSubscriptions;

    public BusinessUnitSearchActivity() {
        // The adapter starts with the unit that is current when the activity object is
        // constructed.
        mListViewAdapter = new BusinessUnitListViewAdapter(AppUserSettings.INSTANCE.getCurrentBusinessUnit());
        mSubscriptions = new CompositeSubscription();
    }

    /*****************************************************
     Lifecycle methods
     *****************************************************/

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate, so the toolbar from the inflated layout can be found.
        super.onPostCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bu_search_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.business_unit_search);

        mListView = (ListView) findViewById(R.id.bu_search_results);
        mListView.setAdapter(mListViewAdapter);

        mEmptyListView = (EmptyListView) findViewById(R.id.bu_search_empty_list_view);

        mBUSearchEditText = (EditText) findViewById(R.id.search_bus);

        SLDSHelper.updateFontLight(mBUSearchEditText);

        // Registering this before the API exists is fine: a click does nothing until
        // mSearchBusinessUnits is filled by a search.
        buSwitchClickListener();

        // A saved id is present only when a previous instance stored one in onSaveInstanceState.
        if (savedInstanceState != null) {
            final String id = savedInstanceState.getString(API_IDENTIFIER_KEY);
            if (id != null) {
                mBusinessUnitActivityAPI = (BusinessUnitActivityAPI)
                        APIRequestCache.INSTANCE.getAPIRequest(id);
            }
        }

        // Covers a first launch and an id that APIRequestCache no longer resolves.
        if (mBusinessUnitActivityAPI == null) {
            mBusinessUnitActivityAPI = new BusinessUnitActivityAPI();
        }

        editTextClickListener();
        searchBUListener();
        setupSwipeToRefresh();
        setupViewForInitialSearch();
    }

    private void buSwitchClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                if (mSearchBusinessUnits != null) {

                    BusinessUnit businessUnit = mSearchBusinessUnits.get(position);

                    BusinessUnit currentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit();

                    if (!businessUnit.equals(currentBU)) {
                        businessUnitChanged(businessUnit);
                        mListViewAdapter.setSelectedBusinessUnit(businessUnit);
                    }
                }
            }
        });
    }

    private void editTextClickListener() {
        if (mBUSearchEditText != null) {
            mBUSearchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard();
                    mBUSearchEditText.requestFocus();
                    // mClearQuery is assigned in onCreateOptionsMenu.
                    mClearQuery.setVisible(true);
                }
            });
        }
    }

    private void showKeyboard() {
        Keyboard.show(mBUSearchEditText, BusinessUnitSearchActivity.this);
    }

    private void searchBUListener() {
        if (mBUSearchEditText != null) {
            mBUSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // The event is checked only when actionId is not IME_ACTION_SEARCH. Returning
                    // true consumes the action.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(mBUSearchEditText.getWindowToken(), 0);

                        mSearchQuery = mBUSearchEditText.getText().toString();

                        if (queryTextIsValid()) {
                            // allowCachedData is false so each submitted query starts a new
                            // request. The API ignores the query when returning a cached subject,
                            // so this prevents a new query from getting the previous query's
                            // results.
                            searchAllBusinessUnits(false, mSearchQuery);
                        } else {
                            // Only the empty string is rejected; a query of two spaces has length
                            // 2 and is searched.
                            PrettyToast.show(R.string.no_search_terms);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bu_search, menu);

        mClearQuery = menu.findItem(R.id.bu_clear_search);
        SLDSHelper.setIcon(mClearQuery, Icons.UtilityIcons.UtilityClose,
                R.dimen.slds_square_icon_utility_medium);

        // The clear item starts hidden and appears once the search field is clicked.
        setupMenuForInitialSearch();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            // Empties the field and shows the empty view, then falls through to the superclass for
            // the return value. mSearchBusinessUnits is left unchanged.
            case (R.id.bu_clear_search): {
                mBUSearchEditText.setText("");
                mListView.setVisibility(View.GONE);
                mEmptyListView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupMenuForInitialSearch() {
        if (mBUSearchEditText != null) {
            mClearQuery.setVisible(false);
        }
    }

    private void setupViewForInitialSearch() {
        mBUSearchEditText.setText("");
        showEmptyListView();
        Keyboard.show(mBUSearchEditText, BusinessUnitSearchActivity.this);
    }

    /**
     * No trimming is done, so any non-empty text counts as valid.
     */
    private boolean queryTextIsValid() {
        return mSearchQuery.length() > 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBusinessUnitActivityAPI != null) {
            // Lets onCreate of the recreated activity find this same API object in
            // APIRequestCache.
            outState.putString(API_IDENTIFIER_KEY, mBusinessUnitActivityAPI.getUniqueId());
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Detaches the UI observers on every destroy, including configuration changes.
        mSubscriptions.unsubscribe();

        // The API object is torn down only when the activity is really finishing; otherwise it is
        // left for the next instance.
        if (isFinishing()) {
            if (mBusinessUnitActivityAPI != null)
                mBusinessUnitActivityAPI.onDestroy();
        }
    }

    /*****************************************************
     Button clicks + functions based on click actions
     *****************************************************/

    @Override
    public void onBackPressed() {
        // Back ends the screen through the delayed close and does not set a result.
        closeActivity();
    }


    /* ****************************************************
     * Methods used to set up certain views
     *******************************************************/

    private void setView(GetAllBusinessUnitsResponse getAllBusinessUnitsResponse) {
        // Keeps the list so item clicks can map positions to units.
        mSearchBusinessUnits = getAllBusinessUnitsResponse.getBusinessUnits();
        setBusinessUnits(mSearchBusinessUnits);
    }

    /* ****************************************************
     * Business unit search results
     *******************************************************/

    private void setBusinessUnits(List<BusinessUnit> searchBusinessUnits) {
        mListViewAdapter.setBusinessUnits(searchBusinessUnits);
        updateViewForBusinessUnits();
    }

    private void updateViewForBusinessUnits() {

        // Guards against calls before onCreate has found the views.
        if (mListView == null || mEmptyListView == null) return;

        // A null or empty list both lead to the no-results toast; only a non-empty list fades the
        // results in.
        if (mSearchBusinessUnits != null && mSearchBusinessUnits.size() != 0) {
            buSearchResultsHaveLoaded();
            mEmptyListView.setVisibility(View.GONE);
        }
        else {
            showNoResultsMessage();
        }
    }


    /****************************************************
     * EmptyListView set up
     *******************************************************/
    private void showEmptyListView() {
        // Hides the list and shows the empty view with the initial prompt text and no extra
        // arguments.
        buSearchResultsAreLoading();
        mEmptyListView.setVisibility(View.VISIBLE);
        mEmptyListView.updateEmptyListView(getString(R.string.empty_bu_search), null, null);
    }

    private void showErrorMessage() {
        buSearchResultsAreLoading();
        PrettyToast.show(R.string.bu_search_error);
        Keyboard.show(mBUSearchEditText, BusinessUnitSearchActivity.this);
        mEmptyListView.setVisibility(View.VISIBLE);
    }

    private void showNoResultsMessage() {
        buSearchResultsAreLoading();
        PrettyToast.show(R.string.search_no_results);
        mEmptyListView.setVisibility(View.VISIBLE);
        Keyboard.show(mBUSearchEditText, BusinessUnitSearchActivity.this);
    }

    /* ****************************************************
     * Swipe ListView to refresh
     *******************************************************/

    private void setupSwipeToRefresh() {

        mSwipeRefreshLayout = (MCSwipeRefreshLayout) findViewById(R.id.bu_search_swipe_refresh);

        if (mSwipeRefreshLayout != null) {
            // Pulling is disabled; the layout serves only as a spinner driven by setRefreshing.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }


    /****************************************************
     * Helpers
     ****************************************************/

    private void showLoadingAndLockViews() {
        // Hides the keyboard, disables the field and the clear item, hides both the list and the
        // empty view, and starts the spinner.
        Keyboard.hide(mBUSearchEditText, BusinessUnitSearchActivity.this);
        mBUSearchEditText.setEnabled(false);
        mClearQuery.setVisible(false);
        mEmptyListView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Only re-enables the field and stops the spinner. Which of the list or empty view is visible
     * is left to setView or the error helpers.
     */
    private void hideLoadingAndUnlockViews() {
        mBUSearchEditText.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void buSearchResultsAreLoading() {
        mListView.setVisibility(View.GONE);
    }

    private void buSearchResultsHaveLoaded() {
        LayoutAnimations.fadeInView(mListView);
    }

    private void finishBaseBUSwitcherActivity(Intent intent) {
        // The result Intent carries no extras; RESULT_OK alone signals that the switch succeeded.
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    /**
     * Finishing is posted on a new Handler after SCREEN_TRANSITION_DELAY, with the same popup
     * animations as a successful switch.
     */
    private void closeActivity() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }
/* ****************************************************
 * BU Search API
 *******************************************************/

/**
 * Searches all business units with the given search string.
 */
    private void searchAllBusinessUnits(boolean allowCachedData, String searchString) {
        showLoadingAndLockViews();
        // The API's request runs on the io scheduler; observeOn moves the callbacks to the main
        // thread before they touch views.
        mSubscriptions.add(mBusinessUnitActivityAPI.getAllBusinessUnits(allowCachedData, searchString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchBusinessUnitsHandler()));
    }

    private Observer<GetAllBusinessUnitsResponse> searchBusinessUnitsHandler() {
        return new Observer<GetAllBusinessUnitsResponse>() {
            // All work happens in onNext or onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingAndUnlockViews();
                showErrorMessage();
            }

            @Override
            public void onNext(GetAllBusinessUnitsResponse getAllBusinessUnitsResponse) {
                // A null list is treated as an error. An empty list goes through setView and ends
                // in the no-results toast.
                if (getAllBusinessUnitsResponse.getBusinessUnits() != null) {
                    setView(getAllBusinessUnitsResponse);
                    // setView runs before unlocking, so the list is filled before the field is
                    // enabled again.
                    hideLoadingAndUnlockViews();
                } else {
                    hideLoadingAndUnlockViews();
                    showErrorMessage();
                }
            }
        };
    }

    /****************************************************
     * Go to different BU
     ****************************************************/

    @Override
    public void businessUnitChanged(BusinessUnit businessUnit) {

        Authentication authenticationResult = AuthenticationManager.INSTANCE.getFullAccessToken();
        String businessUnitTenantId = AuthenticationManager.INSTANCE.getTenantId();

        // A refresh token and a tenant id are both needed. Without either, only a toast is shown
        // and no request is made.
        if (authenticationResult != null && authenticationResult.getRefreshToken() != null &&
                businessUnitTenantId != null) {
            showLoadingAndLockViews();
            // Tapping the same unit again while a switch is pending reuses the API's subject
            // instead of sending a second request.
            mSubscriptions.add(mBusinessUnitActivityAPI.switchBusinessUnit(authenticationResult.getRefreshToken(),
                    businessUnitTenantId, businessUnit)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(switchBusinessUnitHandler(businessUnit)));
        } else {
            PrettyToast.show(R.string.bu_switch_error);
        }
    }

    private Observer<Authentication> switchBusinessUnitHandler(final BusinessUnit businessUnit) {
        return new Observer<Authentication>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                PrettyToast.show(R.string.bu_switch_error);
                hideLoadingAndUnlockViews();

            }

            @Override
            public void onNext(Authentication authenticationResult) {
                if (authenticationResult != null) {
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SWITCH_BU, null);
                    // The new authentication and the selected unit are stored before the activity
                    // finishes, so the caller reads the updated values.
                    AuthenticationManager.INSTANCE.setAuthentication(authenticationResult);
                    AppUserSettings.INSTANCE.setCurrentBusinessUnit(businessUnit);
                    Intent result = new Intent();
                    finishBaseBUSwitcherActivity(result);
                } else {
                    // A null authentication keeps the screen open and only shows the error toast.
                    PrettyToast.show(R.string.bu_switch_error);
                }

                // Reached on both branches, so the field is re-enabled even when the switch failed
                // without an error.
                hideLoadingAndUnlockViews();
            }
        };
    }
}
