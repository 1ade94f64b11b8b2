/*
 * Shows the details of one automation across tabbed pages and lets the user run actions on it
 * after a confirmation dialog. onCreate reads the automation, query type, definition id and an
 * instance-load flag from the launching Intent, then reuses API request objects from
 * APIRequestCache by saved id or creates new ones. It then starts a chain of fetches: optionally
 * the latest instance, then the automation, then its health, then worker details for each
 * definition process in turn, before the pager adapter receives the results. Every result is
 * observed on the main thread, and every subscription is kept in mSubscriptions until onDestroy.
 * After a successful action the chain runs again and the result Intent tells the caller to refresh
 * its list.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.automations.AutomationQueryType;
import com.salesforce.marketingcloud.automations.actions.ActionButtonListener;
import com.salesforce.marketingcloud.automations.actions.ActionButtonModelInterface;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioActiveTriggeredAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioInactiveTriggeredAction;
import com.salesforce.marketingcloud.automations.actions.TriggeredAutomationActionRequest;
import com.salesforce.marketingcloud.automations.api.AutomationActionApi;
import com.salesforce.marketingcloud.automations.api.AutomationDetailsApi;
import com.salesforce.marketingcloud.automations.api.AutomationHealthApi;
import com.salesforce.marketingcloud.automations.api.AutomationInstanceApi;
import com.salesforce.marketingcloud.automations.api.DefinitionWorkerDetailsApi;
import com.salesforce.marketingcloud.automations.api.InstanceWorkerDetailsApi;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationActionRequest;
import com.salesforce.marketingcloud.automations.object.AutomationDefinitionProcess;
import com.salesforce.marketingcloud.automations.object.AutomationHealth;
import com.salesforce.marketingcloud.automations.object.AutomationInstance;
import com.salesforce.marketingcloud.automations.object.AutomationInstanceResponse;
import com.salesforce.marketingcloud.automations.object.DefinitionWorkerDetails;
import com.salesforce.marketingcloud.automations.object.EmptyResponseObject;
import com.salesforce.marketingcloud.automations.object.InstanceWorkerDetails;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.generic.ui.SwipeLockViewPager;
import com.salesforce.marketingcloud.generic.ui.TabLayoutHelper;
import com.salesforce.marketingcloud.generic.ui.ViewPagerSwipeRefreshLayout;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.io.EOFException;
import java.util.ArrayList;

import retrofit2.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity responsible for displaying the details of a single automation
 */

public class AutomationDetailActivity extends AppCompatActivity implements ActionButtonListener {

    /**
     * Collects every Rx subscription started by this activity so that onDestroy can cancel all of
     * them with one unsubscribe call, which stops late results from reaching this instance.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * The API request objects below are not saved in the Bundle itself; only their unique ids are
     * saved, and onCreate looks them up again in APIRequestCache, so a recreated activity keeps
     * using the same request objects.
     */
    private AutomationDetailsApi mAutomationDetailsApi;
    private AutomationHealthApi mAutomationHealthApi;
    private InstanceWorkerDetailsApi mInstanceWorkerDetailsApi;
    private DefinitionWorkerDetailsApi mDefinitionWorkerDetailsApi;
    private AutomationActionApi mAutomationActionApi;
    private AutomationInstanceApi mAutomationInstanceApi;
    /**
     * Newest instance from fetchAutomationInstance; each automation onNext applies it to
     * mAutomation again, so it is kept through reloads and merges.
     */
    private AutomationInstance mLastInstance;
    /**
     * Starts as the automation passed in the Intent, which may be null; fetched data is merged
     * into this object when it exists instead of replacing it.
     */
    private Automation mAutomation;
    private ViewPagerSwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeLockViewPager mViewPager;
    private AutomationDetailViewPager mViewPagerAdapter;
    private TabLayout mTabLayout;
    private TextView mTitle;
    private AutomationQueryType mQueryType;
    private EmptyListView mEmptyListView;

    /**
     * Updated on every page selection; setupViewPagerAdapter reads it as the page to open on.
     */
    private int mViewPagerLocation = 0;
    /**
     * Cursor into the automation's definition process list for the one-at-a-time worker detail
     * fetches; it must be 0 before a full pass starts, which onRefreshAutomationStudio and
     * onAutomationActionError set, or earlier processes would be skipped.
     */
    private int mNextProcessIndex = 0;
    /**
     * Read from the Intent under the calendar key; it is the id passed to the instance, automation
     * and health fetches.
     */
    private String mDefinitionId;
    /**
     * Set by the health onNext and passed to the adapter together with mAutomation when the chain
     * finishes.
     */
    private AutomationHealth mAutomationHealth;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * When true, every load first fetches the latest instance and only then the automation.
     */
    private boolean mRequiresInstanceLoad = false;
    /**
     * Whether the calling screen should reload its list; it turns true after a successful action,
     * survives recreation through the Bundle, and goes back to the caller through setResultIntent.
     */
    private boolean mListShouldRefresh;

    /**
     * Bundle keys for the saved API ids; REFRESH_ON_RETURN_KEY is also the extra name in the
     * result Intent.
     */
    private static String AUTOMATION_DETAILS_API_IDENTIFIER_KEY = "AutomationDetailsApiKey";
    private static String AUTOMATION_HEALTH_API_IDENTIFIER_KEY = "AutomationHealthApiKey";
    private static String INSTANCE_WORKER_DETAILS_API_IDENTIFIER_KEY = "InstanceWorkerDetailsApiKey";
    private static String REFRESH_ON_RETURN_KEY = "RefreshOnReturnKey";
    private static String DEFINITION_WORKER_DETAILS_API_IDENTIFIER_KEY = "DefinitionWorkerDetailsApiKey";
    private static String AUTOMATION_ACTION_API_IDENTIFIER_KEY = "AutomationActionApiKey";
    private static String AUTOMATION_INSTANCE_API_IDENTIFIER_KEY = "AutomationInstanceApiKey";


    /**
     * Runs after onCreate, so mTabLayout is already looked up when its font is updated; the
     * toolbar becomes the action bar and gets the Up arrow that onOptionsItemSelected handles.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SLDSHelper.updateTabLayoutFont(mTabLayout);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.automation_detail_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each extra is read in its own try block, so a missing or wrongly typed value leaves only
        // that one field at its default while the others still load.
        try {
            mAutomation = (Automation) getIntent().getSerializableExtra(getString(R.string.automation_detail_key));
        } catch (Exception ignored) {

        }

        try {
            mQueryType = (AutomationQueryType) getIntent().getSerializableExtra(getString(R.string.automation_type_key));
        } catch (Exception ignored) {

        }

        try {
            mDefinitionId = (String) getIntent().getSerializableExtra(getString(R.string.automation_calendar_key));
        } catch (Exception ignored) {

        }

        try {
            // A missing extra returns null and unboxing it into the boolean field throws
            // NullPointerException, which is caught here, leaving mRequiresInstanceLoad false.
            mRequiresInstanceLoad = (Boolean) getIntent().getSerializableExtra(getString(R.string.automation_instance_load));
        } catch (Exception ignored) {
        }

        // The layout must be in place before any of the findViewById calls below.
        setContentView(R.layout.automations_detail_activity);

        mSubscriptions = new CompositeSubscription();
        mTitle = (TextView) findViewById(R.id.automations_detail_title);
        mTabLayout = (TabLayout) findViewById(R.id.automation_detail_tab_layout);
        mViewPager = (SwipeLockViewPager) findViewById(R.id.automation_detail_view_pager);
        // This listener records the selected page and logs analytics; setupViewPagerAdapter adds a
        // second listener that keeps the refresh layout in step.
        mViewPager.addOnPageChangeListener(createOnPageListener());
        // setupSwipeRefresh must run first, because setupViewPagerAdapter calls methods on
        // mSwipeRefreshLayout.
        setupSwipeRefresh();
        setupViewPagerAdapter();
        // For the error query type the pager opens on the page at index 1 instead of index 0.
        if (mQueryType != null) {
            if (mQueryType.getStatus().equals(AutomationQueryType.ERROR.getStatus())) {
                mViewPager.setCurrentItem(1);
            }
        }
        // Must be found before the first fetch, since showLoadingAndLockViews and
        // showEmptyListView use it.
        mEmptyListView = (EmptyListView) findViewById(R.id.automation_details_empty_list_view);

        // Only present when the activity is recreated; any API field still null after these
        // lookups is created new in the checks below.
        if (savedInstanceState != null) {
            String detailApiId = savedInstanceState.getString(AUTOMATION_DETAILS_API_IDENTIFIER_KEY);
            if (detailApiId != null) {
                mAutomationDetailsApi = (AutomationDetailsApi) APIRequestCache.INSTANCE.getAPIRequest(detailApiId);
            }

            String healthApiId = savedInstanceState.getString(AUTOMATION_HEALTH_API_IDENTIFIER_KEY);
            if (healthApiId != null) {
                mAutomationHealthApi = (AutomationHealthApi) APIRequestCache.INSTANCE.getAPIRequest(healthApiId);
            }

            String instanceWorkerApiId = savedInstanceState.getString(INSTANCE_WORKER_DETAILS_API_IDENTIFIER_KEY);
            if (instanceWorkerApiId != null) {
                mInstanceWorkerDetailsApi = (InstanceWorkerDetailsApi) APIRequestCache.INSTANCE.getAPIRequest(instanceWorkerApiId);
            }

            String definitionWorkerApiId = savedInstanceState.getString(DEFINITION_WORKER_DETAILS_API_IDENTIFIER_KEY);
            if (definitionWorkerApiId != null) {
                mDefinitionWorkerDetailsApi = (DefinitionWorkerDetailsApi) APIRequestCache.INSTANCE.getAPIRequest(definitionWorkerApiId);
            }

            String automationActionApiId = savedInstanceState.getString(AUTOMATION_ACTION_API_IDENTIFIER_KEY);
            if (automationActionApiId != null) {
                mAutomationActionApi = (AutomationActionApi) APIRequestCache.INSTANCE.getAPIRequest(automationActionApiId);
            }

            String automationInstanceApiId = savedInstanceState.getString(AUTOMATION_INSTANCE_API_IDENTIFIER_KEY);
            if (automationInstanceApiId != null) {
                mAutomationInstanceApi = (AutomationInstanceApi) APIRequestCache.INSTANCE.getAPIRequest(automationInstanceApiId);
            }

            mListShouldRefresh = savedInstanceState.getBoolean(REFRESH_ON_RETURN_KEY, false);

            // Publishes the result again, so a refresh flag set before recreation still reaches
            // the caller.
            setResultIntent();
        }

        if (mAutomationDetailsApi == null) {
            mAutomationDetailsApi = new AutomationDetailsApi();
        }

        if (mAutomationHealthApi == null) {
            mAutomationHealthApi = new AutomationHealthApi();
        }

        if (mInstanceWorkerDetailsApi == null) {
            mInstanceWorkerDetailsApi = new InstanceWorkerDetailsApi();
        }

        if (mDefinitionWorkerDetailsApi == null) {
            mDefinitionWorkerDetailsApi = new DefinitionWorkerDetailsApi();
        }

        if (mAutomationActionApi == null) {
            mAutomationActionApi = new AutomationActionApi();
        }

        if (mAutomationInstanceApi == null) {
            mAutomationInstanceApi = new AutomationInstanceApi();
        }

        // Both branches reach fetchAutomation; the instance path first stores the latest instance
        // so it can be applied to the automation.
        if (mRequiresInstanceLoad) {
            fetchAutomationInstance(mDefinitionId, false);
        } else {
            fetchAutomation(mDefinitionId, false);
        }

        setTitle();

        // Logs one usage key chosen by the query type's status; statuses other than scheduled,
        // complete and error log nothing.
        logUsageEvent();
    }

    private void setTitle() {
        SLDSHelper.updateFontLight(mTitle);
    }

    private void logUsageEvent() {
        // Query types are compared by their status string rather than by reference.
        if (mQueryType.getStatus().equals(AutomationQueryType.SCHEDULED.getStatus())) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_SCHEDULED, null);
        } else if (mQueryType.getStatus().equals(AutomationQueryType.COMPLETE.getStatus())) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_COMPLETE, null);
        } else if (mQueryType.getStatus().equals(AutomationQueryType.ERROR.getStatus())) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_ERROR, null);
        }
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout = (ViewPagerSwipeRefreshLayout) findViewById(R.id.automation_detail_swipe_refresh);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshAutomationStudio();
                }
            });
        }
    }

    /**
     * Pull-to-refresh entry point: resets the process cursor so the worker details walk starts at
     * the first process, puts the adapter into its loading state, and runs the whole chain with
     * forceRefresh true, a flag that every fetch in the chain passes on.
     */
    private void onRefreshAutomationStudio() {
        mNextProcessIndex = 0;
        mViewPagerAdapter.automationDetailsAreLoading();
        loadAutomationDetails(true);
    }

    /**
     * Single reload entry point; mRequiresInstanceLoad decides whether the chain begins with the
     * instance fetch or the automation fetch.
     */
    private void loadAutomationDetails(boolean forceRefresh) {
        if (mRequiresInstanceLoad) {
            fetchAutomationInstance(mDefinitionId, forceRefresh);
        } else {
            fetchAutomation(mDefinitionId, forceRefresh);
        }
    }

    private ViewPager.OnPageChangeListener createOnPageListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ignore
            }

            @Override
            public void onPageSelected(int position) {
                mViewPagerLocation = position;
                // Only selecting the workflow tab is logged; other pages change the stored
                // position only.
                if (mViewPagerAdapter.isAutomationWorkflowTab(position)) {
                    UsageAnalytics.log(UsageAnalytics.UsageKey.AUTOMATION_STUDIO_SHOW_DETAIL_WORKFLOW_TAB, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ignore
            }
        };
    }

    /**
     * The adapter gets the query type, the tab layout is bound to the pager, and the swipe refresh
     * layout gets the same adapter and current index, which the listener added next keeps up to
     * date.
     */
    private void setupViewPagerAdapter() {
        mViewPagerAdapter = new AutomationDetailViewPager(getSupportFragmentManager(), mQueryType);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(mViewPagerLocation);
        mTabLayout.setupWithViewPager(mViewPager);
        mSwipeRefreshLayout.setAdapter(mViewPagerAdapter);
        mSwipeRefreshLayout.setSelectedIndex(mViewPagerLocation);
        setUpOnPageChangeListener();
    }

    private void setUpOnPageChangeListener() {
        mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sets the adapter on the refresh layout again on each page change before telling
                // it the new selected index.
                if (mViewPagerAdapter != null) {
                    mSwipeRefreshLayout.setAdapter(mViewPagerAdapter);
                }
                mSwipeRefreshLayout.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the pager is idle, so a sideways drag
                // between pages does not also start a refresh.
                mSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        };
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Saves the ids of the API objects that exist together with the refresh flag; the objects
     * themselves stay in APIRequestCache.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAutomationDetailsApi != null) {
            outState.putString(AUTOMATION_DETAILS_API_IDENTIFIER_KEY, mAutomationDetailsApi.getUniqueId());
        }

        if (mAutomationHealthApi != null) {
            outState.putString(AUTOMATION_HEALTH_API_IDENTIFIER_KEY, mAutomationHealthApi.getUniqueId());
        }

        if (mInstanceWorkerDetailsApi != null) {
            outState.putString(INSTANCE_WORKER_DETAILS_API_IDENTIFIER_KEY, mInstanceWorkerDetailsApi.getUniqueId());
        }

        if (mDefinitionWorkerDetailsApi != null) {
            outState.putString(DEFINITION_WORKER_DETAILS_API_IDENTIFIER_KEY, mDefinitionWorkerDetailsApi.getUniqueId());
        }

        if (mAutomationActionApi != null) {
            outState.putString(AUTOMATION_ACTION_API_IDENTIFIER_KEY, mAutomationActionApi.getUniqueId());
        }

        if (mAutomationInstanceApi != null) {
            outState.putString(AUTOMATION_INSTANCE_API_IDENTIFIER_KEY, mAutomationInstanceApi.getUniqueId());
        }

        outState.putBoolean(REFRESH_ON_RETURN_KEY, mListShouldRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, including recreation, so no pending result is delivered to this
        // instance after this point.
        mSubscriptions.unsubscribe();

        // API objects are torn down only when the activity is really finishing; on recreation they
        // stay alive so the new instance can find them by the ids saved in onSaveInstanceState.
        if (isFinishing()) {
            mAutomationDetailsApi.onDestroy();
            mAutomationHealthApi.onDestroy();
            mInstanceWorkerDetailsApi.onDestroy();
            mDefinitionWorkerDetailsApi.onDestroy();
            mAutomationActionApi.onDestroy();
            mAutomationInstanceApi.onDestroy();
        }

        // Removes the adapter from the refresh layout and the second page listener from the pager
        // when the activity is destroyed.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setAdapter(null);
        }

        if (mViewPager != null && mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes through closeActivity like the back button; other menu items go to
            // the superclass.
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here; closing is done by closeActivity.
        closeActivity();
    }

    /**
     * Finishes after TransitionConstants.SCREEN_TRANSITION_DELAY on a Handler bound to the calling
     * thread's looper, then applies the popup exit animation; a 403 during the automation fetch
     * also closes the screen this way.
     */
    private void closeActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    /**
     * ActionButtonListener callback: shows the action's prompt text; only the OK button runs the
     * action and logs its usage key, while Cancel, back or a tap outside the dialog just dismiss
     * it.
     */
    @Override
    public void performAction(final ActionButtonModelInterface action) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(true)
                .setMessage(action.getPromptText())
                .setPositiveButton(getString(R.string.generic_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                performAutomationAction(action);
                                UsageAnalytics.log(action.getUsageKey(), null);
                            }
                        }).setNegativeButton(getString(R.string.generic_cancel_button_title),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing
                    }
                }
        );

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The dialog's font is updated after show().
        SLDSHelper.updateAlertDialogFont(alertDialog);
    }

    /**
     * Puts the screen into its loading state: pager swiping locked, tabs and refresh spinner
     * visible, empty view hidden, adapter scroll views disabled; setTouchLockedOnTabLayout gets
     * false here and true in hideLoadingAndUnlockViews.
     */
    private void showLoadingAndLockViews() {
        mViewPager.setLocked(true);
        mTabLayout.setVisibility(View.VISIBLE);
        mEmptyListView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        TabLayoutHelper.setTouchLockedOnTabLayout(mTabLayout, false);
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setScrollViewEnabled(false);
        }
    }

    /**
     * Undoes showLoadingAndLockViews and makes the pager visible again, since showEmptyListView
     * hides it; the tab layout's visibility is not changed here.
     */
    private void hideLoadingAndUnlockViews() {
        mSwipeRefreshLayout.setRefreshing(false);
        mViewPager.setLocked(false);
        mViewPager.setVisibility(View.VISIBLE);
        TabLayoutHelper.setTouchLockedOnTabLayout(mTabLayout, true);
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setScrollViewEnabled(true);
        }
    }

    /**
     * Hides the pager, refresh layout and tabs and shows a message with a refresh button; pressing
     * the button starts a forced reload and switches back to the loading state.
     */
    private void showEmptyListView(String title, String content) {
        mViewPager.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mEmptyListView.setVisibility(View.VISIBLE);
        mEmptyListView.updateEmptyListView(title, content, getResources().getString(R.string.generic_button_refresh));
        mEmptyListView.setButtonTapListener(new EmptyListView.EmptyListViewFragmentListener() {
            @Override
            public void emptyListViewButtonPressed() {
                loadAutomationDetails(true);
                showLoadingAndLockViews();
            }
        });
    }

    /**
     * Last step of a successful chain: clears the loading state and hands the automation, health
     * and this activity, as action listener, to the adapter.
     */
    private void hydrateDetailViews(Automation automation, AutomationHealth health) {
        hideLoadingAndUnlockViews();
        mViewPagerAdapter.setDetails(automation, health, this);
        mViewPagerAdapter.automationDetailsHaveLoaded();
    }


    /**
     * Returns RESULT_OK with the refresh flag under REFRESH_ON_RETURN_KEY; it is called again each
     * time the flag may have changed.
     */
    private void setResultIntent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(REFRESH_ON_RETURN_KEY, mListShouldRefresh);
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Shows the loading state and subscribes to the automation fetch; an AsyncSubject emits only
     * its last value followed by completion once it completes, so onNext and onCompleted arrive
     * together.
     */
    private void fetchAutomation(String definitionId, boolean forceRefresh) {
        showLoadingAndLockViews();
        AsyncSubject<Automation> automationFetch = mAutomationDetailsApi.fetchAutomation(definitionId, mQueryType.getStatus(), forceRefresh);
        mSubscriptions.add(automationFetch.observeOn(AndroidSchedulers.mainThread()).subscribe(createAutomationHandler(forceRefresh)));
    }

    private Observer<Automation> createAutomationHandler(final boolean forceRefresh) {
        return new Observer<Automation>() {
            @Override
            public void onCompleted() {
                // Health is fetched only after the automation fetch completes, so the health
                // handler works with the merged mAutomation.
                fetchAutomationHealth(forceRefresh);
            }

            @Override
            public void onError(Throwable e) {

                // A 403 response shows a forbidden toast and closes the screen; any other error,
                // HTTP or not, shows the empty view with a refresh button.
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;
                    if (exception.code() == 403) {
                        PrettyToast.show(R.string.request_error_no_forbidden);
                        closeActivity();
                        return;
                    }
                }
                showEmptyListView(getResources().getString(R.string.automation_details_error_fetching_title), getResources().getString(R.string.automation_details_error_fetching_content));
                mViewPagerAdapter.automationDetailsAreLoading();
                hideLoadingAndUnlockViews();
            }

            @Override
            public void onNext(Automation automation) {
                // If an automation was passed in or loaded earlier, the new data is merged into
                // that same object; otherwise the fetched object is adopted as is.
                if (mAutomation != null) {
                    mAutomation.merge(automation);
                } else {
                    mAutomation = automation;
                }
                // The stored latest instance is applied again after every merge so it stays on the
                // automation.
                if (mLastInstance != null) {
                    mAutomation.updateLastInstance(mLastInstance);
                }
            }
        };
    }

    private void fetchAutomationHealth(boolean forceRefresh) {
        AsyncSubject<AutomationHealth> automationHealthFetch = mAutomationHealthApi.fetchAutomationHealth(mDefinitionId, forceRefresh);
        mSubscriptions.add(automationHealthFetch.observeOn(AndroidSchedulers.mainThread()).subscribe(createAutomationHealthHandler(forceRefresh)));
    }

    private Observer<AutomationHealth> createAutomationHealthHandler(final boolean forceRefresh) {
        return new Observer<AutomationHealth>() {
            @Override
            public void onCompleted() {
                // With a process list the worker details walk starts; without one the chain ends
                // at once. An empty list also ends at once, because fetchNextProcess finds index 0
                // not below size 0.
                if (mAutomation.getDefinitionProcess() != null) {
                    fetchNextProcess(forceRefresh);
                } else {
                    hydrateDetailViews(mAutomation, mAutomationHealth);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same failure handling as the automation fetch, without the 403 case.
                showEmptyListView(getResources().getString(R.string.automation_details_error_fetching_title), getResources().getString(R.string.automation_details_error_fetching_content));
                mViewPagerAdapter.automationDetailsAreLoading();
                hideLoadingAndUnlockViews();
            }

            @Override
            public void onNext(AutomationHealth automationHealth) {
                mAutomationHealth = automationHealth;
            }
        };
    }

    /**
     * No loading state is shown here; fetchAutomation turns it on once the instance response
     * arrives.
     */
    private void fetchAutomationInstance(final String definitionId, final boolean forceRefresh) {
        AsyncSubject<AutomationInstanceResponse> automationInstanceFetch = mAutomationInstanceApi.fetchAutomationInstance(definitionId, forceRefresh);
        mSubscriptions.add(automationInstanceFetch.observeOn(AndroidSchedulers.mainThread()).subscribe(createAutomationInstanceHandler(forceRefresh)));
    }

    private Observer<AutomationInstanceResponse> createAutomationInstanceHandler(final boolean forceRefresh) {
        return new Observer<AutomationInstanceResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showEmptyListView(getResources().getString(R.string.automation_details_error_fetching_title), getResources().getString(R.string.automation_details_error_fetching_content));
                mViewPagerAdapter.automationDetailsAreLoading();
            }

            @Override
            public void onNext(AutomationInstanceResponse automationInstanceResponse) {
                // Only the first element is used as the latest instance; a null or empty list
                // leaves mLastInstance as it was, and the automation fetch goes ahead either way.
                ArrayList<AutomationInstance> instances = automationInstanceResponse.getAutomationInstanceList();
                if (instances != null && !instances.isEmpty()) {
                    mLastInstance = instances.get(0);
                }
                // The chain continues from onNext, so an instance fetch that completes without
                // emitting a response never reaches the automation fetch.
                fetchAutomation(mDefinitionId, forceRefresh);
            }
        };
    }

    /**
     * Walks the definition processes one per call; each worker details onNext raises
     * mNextProcessIndex and calls back in. Example with three processes A (instance id x), B (no
     * ids) and C (id y): index 0 fetches instance x; its onNext sets 1, B is skipped at once to 2,
     * C fetches definition y; its onNext sets 3, which equals the size, so the views are filled.
     */
    public void fetchNextProcess(boolean forceRefresh) {
        if (mNextProcessIndex < mAutomation.getDefinitionProcess().size()) {
            AutomationDefinitionProcess activeProcess = mAutomation.getDefinitionProcess().get(mNextProcessIndex);
            // A process with an instance id gets instance worker details keyed by that id.
            // Otherwise, definition worker details keyed by the process's definition id are fetched.
            if (activeProcess.getInstanceId() != null) {
                fetchInstanceWorkerDetails(activeProcess.getInstanceId(), forceRefresh);
            } else {
                if (activeProcess.getId() != null) {
                    fetchDefinitionWorkerDetails(activeProcess.getId(), forceRefresh);
                } else {
                    // Skipped processes are handled by direct recursion without a request, one
                    // stack level per consecutive id-less process.
                    mNextProcessIndex++;
                    fetchNextProcess(forceRefresh);
                }
            }
        } else {
            // Reached when the cursor equals the list size, which ends the chain.
            hydrateDetailViews(mAutomation, mAutomationHealth);
        }
    }

    private void fetchInstanceWorkerDetails(final String instanceId, final boolean forceRefresh) {
        AsyncSubject<InstanceWorkerDetails> instanceDetailFetch = mInstanceWorkerDetailsApi.fetchInstanceWorkerDetails(instanceId, forceRefresh);
        mSubscriptions.add(instanceDetailFetch.observeOn(AndroidSchedulers.mainThread()).subscribe(createInstanceWorkerDetailsHandler(instanceId, forceRefresh)));
    }

    private Observer<InstanceWorkerDetails> createInstanceWorkerDetailsHandler(final String instanceId, final boolean forceRefresh) {
        return new Observer<InstanceWorkerDetails>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showEmptyListView(getResources().getString(R.string.automation_details_error_fetching_title), getResources().getString(R.string.automation_details_error_fetching_content));
                mViewPagerAdapter.automationDetailsAreLoading();
            }

            @Override
            public void onNext(InstanceWorkerDetails details) {
                if (mAutomation != null) {
                    // Details are merged under the instance id they were fetched with; if
                    // mAutomation is null they are dropped, but the walk still moves on.
                    mAutomation.mergeWorkerDetails(details, instanceId);
                }
                // The cursor must advance before the recursive call, or the same process would be
                // fetched again.
                mNextProcessIndex++;
                fetchNextProcess(forceRefresh);
            }
        };
    }

    private void fetchDefinitionWorkerDetails(final String definitionId, final boolean forceRefresh) {
        AsyncSubject<DefinitionWorkerDetails> definitionWorkerDetails = mDefinitionWorkerDetailsApi.fetchDefinitionWorkerDetails(definitionId, forceRefresh);
        mSubscriptions.add(definitionWorkerDetails.observeOn(AndroidSchedulers.mainThread()).subscribe(createDefinitionWorkerDetailHandler(definitionId, forceRefresh)));
    }

    private Observer<DefinitionWorkerDetails> createDefinitionWorkerDetailHandler(final String definitionId, final boolean forceRefresh) {
        return new Observer<DefinitionWorkerDetails>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showEmptyListView(getResources().getString(R.string.automation_details_error_fetching_title), getResources().getString(R.string.automation_details_error_fetching_content));
                mViewPagerAdapter.automationDetailsAreLoading();
                hideLoadingAndUnlockViews();
            }

            @Override
            public void onNext(DefinitionWorkerDetails details) {
                if (mAutomation != null) {
                    // Merged under the process's definition id, mirroring the instance case.
                    mAutomation.mergeWorkerDetails(details, definitionId);
                }
                mNextProcessIndex++;
                fetchNextProcess(forceRefresh);
            }
        };
    }

    /**
     * Does nothing when the automation has no id. Triggered activate and deactivate actions send a
     * TriggeredAutomationActionRequest; every other action sends the automation id and the
     * schedule id, null when there is no schedule, through the call chosen by
     * action.performAction().
     */
    private void performAutomationAction(final ActionButtonModelInterface action) {
        if (mAutomation.getId() != null) {
            mViewPagerAdapter.automationDetailsAreLoading();
            showLoadingAndLockViews();
            if (action instanceof AutomationStudioInactiveTriggeredAction || action instanceof AutomationStudioActiveTriggeredAction) {
                // The active-type action yields true and the inactive-type action yields false.
                boolean setActive = action instanceof AutomationStudioActiveTriggeredAction;
                TriggeredAutomationActionRequest triggeredActionRequest = new TriggeredAutomationActionRequest(mAutomation.getId(), setActive);
                AsyncSubject<EmptyResponseObject> automationTriggeredActionFetch = mAutomationActionApi.performTriggeredAutomationAction(triggeredActionRequest);
                mSubscriptions.add(automationTriggeredActionFetch.observeOn(AndroidSchedulers.mainThread()).subscribe(createTriggeredActionHandler(action)));
            } else {
                String scheduleId = null;
                if (mAutomation.getSchedule() != null) {
                    scheduleId = mAutomation.getSchedule().getId();
                }
                AutomationActionRequest automationActionRequest = new AutomationActionRequest(mAutomation.getId(), scheduleId);
                AsyncSubject<Automation> automationActionFetch = mAutomationActionApi.performAutomationAction(action.performAction(), automationActionRequest);
                mSubscriptions.add(automationActionFetch.observeOn(AndroidSchedulers.mainThread()).subscribe(createAutomationActionHandler(action)));
            }
        }
    }

    private Observer<Automation> createAutomationActionHandler(final ActionButtonModelInterface action) {
        return new Observer<Automation>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onAutomationActionError(action);
            }

            @Override
            public void onNext(Automation automation) {
                // The returned Automation is not used; success triggers a full forced reload
                // instead.
                onAutomationActionSuccess(action);
            }
        };
    }

    private Observer<EmptyResponseObject> createTriggeredActionHandler(final ActionButtonModelInterface action) {
        return new Observer<EmptyResponseObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // An empty response body surfaces as an EOFException and counts as success
                if (e != null) {
                    if (e instanceof EOFException) {
                        onAutomationActionSuccess(action);
                    } else {
                        onAutomationActionError(action);
                    }
                } else {
                    onAutomationActionError(action);
                }
            }

            @Override
            public void onNext(EmptyResponseObject emptyResponseObject) {
                onAutomationActionSuccess(action);
            }
        };
    }

    /**
     * After a successful action the details are reloaded from the first process, the caller is
     * told to refresh its list through the result Intent, and the action's completion message is
     * shown.
     */
    private void onAutomationActionSuccess(ActionButtonModelInterface action) {
        onRefreshAutomationStudio();
        mListShouldRefresh = true;
        setResultIntent();
        PrettyToast.show(action.getCompletedMessage());
    }

    /**
     * On failure the details are still reloaded from the first process so the screen shows the
     * current state, and the action's error text is shown; the refresh flag stays unchanged.
     */
    private void onAutomationActionError(ActionButtonModelInterface action) {
        mNextProcessIndex = 0;
        loadAutomationDetails(true);
        PrettyToast.show(action.getErrorText());
        hideLoadingAndUnlockViews();
    }


}
