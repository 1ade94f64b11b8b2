/*
 * Builds the home dashboard from several independent data sources, limited to the areas the user's
 * permissions allow: email favorites and the last week of email sends, today's and yesterday's
 * automation summaries, the best and worst running journey, and push messages. fetchHomeData adds
 * one request per source to a RequestGroup, each request's observer stores its result in a field
 * on the main thread, and when the group reports completion generateDashboard turns those fields
 * into card models for the six-column grid adapter. The API objects survive activity recreation by
 * saving their unique ids in the instance state and looking them up again in APIRequestCache.
 * Local broadcasts rebuild the favorites section or re-tint the notification icon, and push job
 * updates go through HomeViewModel, whose LiveData drives a blocking progress dialog. Every
 * observer subscription is held in one CompositeSubscription that is unsubscribed in onDestroy.
 */
package com.salesforce.marketingcloud.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.RequestGroup;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.automations.api.AutomationSummaryApi;
import com.salesforce.marketingcloud.automations.object.AutomationSummary;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.FavoriteManager;
import com.salesforce.marketingcloud.core.interfaces.CompletionHandler;
import com.salesforce.marketingcloud.core.notifications.inapp.NotificationPopupMenu;
import com.salesforce.marketingcloud.core.notifications.inapp.NotificationSetting;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.data.model.PushMessageModel;
import com.salesforce.marketingcloud.data.repository.RxSchedulers;
import com.salesforce.marketingcloud.di.ViewModelFactory;
import com.salesforce.marketingcloud.email.Favorite;
import com.salesforce.marketingcloud.email.StatusQuery;
import com.salesforce.marketingcloud.email.api.emaillist.EmailFavoriteApi;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListApi;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.api.emaillist.FetchEmailParameters;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.generic.ui.BaseListPopupWindow;
import com.salesforce.marketingcloud.generic.ui.DialogAdapter;
import com.salesforce.marketingcloud.generic.ui.FeedBottomSheetDialogFragment;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.home.dashboard.PerformanceByEmail;
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance;
import com.salesforce.marketingcloud.home.dashboard.chartcards.PerformanceByEmailBarChartModel;
import com.salesforce.marketingcloud.home.dashboard.chartcards.WeeklyEmailBarChartModel;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener;
import com.salesforce.marketingcloud.home.dashboard.detail.HomeDetailActivity;
import com.salesforce.marketingcloud.home.dashboard.detail.TitleCardButtonListener;
import com.salesforce.marketingcloud.home.dashboard.largecards.PushPerformanceSummaryCard;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.EmailFavoritesCard;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.JourneyDashboardCard;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.MediumDashboardCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.TodayAutomationsCard;
import com.salesforce.marketingcloud.home.dashboard.mediumcards.YesterdaysAutomationsCard;
import com.salesforce.marketingcloud.home.dashboard.smallcards.CardSelectionListener;
import com.salesforce.marketingcloud.home.dashboard.smallcards.DeliveredHomeDashboardCard;
import com.salesforce.marketingcloud.home.dashboard.smallcards.DeliveryRateHomeDashboardCard;
import com.salesforce.marketingcloud.home.dashboard.smallcards.EmptyFavoriteCard;
import com.salesforce.marketingcloud.home.dashboard.smallcards.ScheduledHomeDashboardCard;
import com.salesforce.marketingcloud.home.dashboard.smallcards.SmallDashboardCardModelInterface;
import com.salesforce.marketingcloud.home.dashboard.titlecard.AutomationsTitleCardCard;
import com.salesforce.marketingcloud.home.dashboard.titlecard.FavoritesTitleCard;
import com.salesforce.marketingcloud.home.dashboard.titlecard.JourneysTitleCard;
import com.salesforce.marketingcloud.journeys.JourneysActivity;
import com.salesforce.marketingcloud.journeys.JourneysPagerAdapter;
import com.salesforce.marketingcloud.journeys.api.FetchJourneyParameters;
import com.salesforce.marketingcloud.journeys.api.JourneyListApi;
import com.salesforce.marketingcloud.journeys.detail.JourneyDetailActivity;
import com.salesforce.marketingcloud.journeys.object.Journey;
import com.salesforce.marketingcloud.journeys.object.JourneyList;
import com.salesforce.marketingcloud.navigation.BaseNavigationActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.push.PushActivity;
import com.salesforce.marketingcloud.push.PushRowListener;
import com.salesforce.marketingcloud.push.update.PushUpdateDialogListAdapter;
import com.salesforce.marketingcloud.push.update.ui.PushUpdateDialogFragment;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The Home Screen shows a dashboard of cards for the email, push, journey and automation areas
 * the user has access to. The cards are reloaded by swipe to refresh.
 */
public class HomeActivity extends BaseNavigationActivity implements SwipeRefreshLayout.OnRefreshListener, DetailViewSelectedListener,
    CardSelectionListener, TitleCardButtonListener, PushRowListener, PushUpdateDialogFragment.Companion.PushMessageUpdateOnClickListener {

    /**
     * Sort value passed to the journey request; journeyListHandler stores the journey from an
     * ascending request as the lowest performing one.
     */
    public static final String SORT_PERFORMANCE_ASCENDING = "Performance ASC";
    /**
     * Sort value whose result journeyListHandler stores as the highest performing journey.
     */
    public static final String SORT_PERFORMANCE_DESCENDING = "Performance DESC";
    /**
     * Bundle key for the email list API's unique id, written in onSaveInstanceState and read in
     * onCreate to find the same API object in APIRequestCache.
     */
    private static final String HOME_API_EMAIL_IDENTIFIER_KEY = "HomeApiIDKey";
    private static final String HOME_API_FAVORITE_IDENTIFIER_KEY = "HomeFavoriteApiIDKey";
    private static final String HOME_API_JOURNEYS_IDENTIFIER_KEY = "HomeJourneysApiIDKey";
    private static final String HOME_API_AUTOMATION_IDENTIFIER_KEY = "HomeAutomationApiIDKey";
    /**
     * Key under which onSaveInstanceState stores the current business unit id, only when that id
     * is non-zero.
     */
    private static final String BU_CHANGER_IDENTIFIER_KEY = "BUChangeApiIDKey";
    /**
     * Upper bound for the recent favorites list: with 8 favorites for the unit, getFavorites keeps
     * the 5 newest and issues 5 requests; with 3 it keeps all 3.
     */
    private static final int MAXIMUM_FAVORITES_DISPLAYED = 5;
    /**
     * Filled by AndroidInjection.inject in onCreate, which must run before the ViewModel is
     * obtained with this factory.
     */
    @Inject
    ViewModelFactory<HomeViewModel> homeViewModelViewModelFactory;
    /**
     * Built from the email list in generateDashboard and handed unchanged to HomeDetailActivity by
     * weeklyPerformanceDetailsSelected.
     */
    private WeeklyEmailPerformance mWeeklyData;
    private PerformanceByEmail mWeeklyDataByEmail;
    /**
     * Last email history list delivered by createListHandler; onRefresh sets it back to null so a
     * failed reload shows no email cards rather than old data.
     */
    private EmailList mEmailList;
    /**
     * Never reassigned: the push observers clear and refill this same list, and onResume treats a
     * non-empty list as a sign that push data has already loaded.
     */
    private List<PushMessageModel> mPushMessages = new ArrayList<>();
    /**
     * Maps a send id, as a decimal string, to its email; favoriteListHandler only adds entries,
     * onRefresh clears it, and generateDashboard looks favorites up here by their object id.
     */
    @SuppressLint("UseSparseArrays") private Map<String, EmailListItem> mFavoriteToEmailItemMap = new HashMap<>();
    private AutomationSummary mTodayAutomations;
    private AutomationSummary mYesterdayAutomations;
    /**
     * Cleared at the start of each automation fetch; once an automation request errors, onNext for
     * either day is ignored, so one failure leaves both summaries null.
     */
    private boolean mAutomationRequestFailed;
    private Journey mJourneyHighestPerforming;
    private Journey mJourneyLowestPerforming;
    /**
     * Up to five favorites of the current unit, newest first; set to an empty list when the unit
     * has none.
     */
    private List<Favorite> mRecentFavorites;
    private TextView mTitle;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    private EmailListApi mEmailListApi;
    private EmailFavoriteApi mEmailFavoriteApi;
    private JourneyListApi mJourneyListApi;
    private AutomationSummaryApi mAutomationSummaryApi;
    private HomeViewModel homeViewModel;
    private ProgressDialog updatingPushJobProgress;

    /**
     * Created in onCreate before the first fetch, since every request method adds its subscription
     * here.
     */
    private CompositeSubscription mSubscriptions;
    private RequestGroup mRequestGroup;
    /**
     * Account id of the business unit the dashboard was loaded for; 0 until one is known, and
     * onStart reloads everything when the current unit no longer matches it.
     */
    private long mCurrentBU;
    private HomeRecycleAdapter mAdapter;
    /**
     * Null until onCreateOptionsMenu runs; setupNotificationMenuButton tints this item.
     */
    private MenuItem mNotificationMenu;
    private BaseListPopupWindow mListPopupWindow;
    /**
     * Re-tints the notification icon whenever an "updatedNotificationPreference" broadcast
     * arrives.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupNotificationMenuButton();
        }
    };
    /**
     * Handles "addRemoveFavorite" broadcasts; a missing "isFavoriteAdded" extra counts as an
     * addition, and the "id" extra is only logged and passed on.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("id");
            String action = intent.getStringExtra("Action");
            boolean added = intent.getBooleanExtra("isFavoriteAdded", true);

            Log.d("receiver", action + ": " + message);
            // An addition re-requests the favorite emails, while a removal only recomputes the
            // recent list and rebuilds from the loaded data.
            favoritesUpdated(message, added);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // Has to precede the ViewModel lookup below, because the factory it uses is an injected
        // field.
        AndroidInjection.inject(this);
        // Create ViewModel
        homeViewModel = ViewModelProviders.of(this, homeViewModelViewModelFactory).get(HomeViewModel.class);

        mTitle = findViewById(R.id.home_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SLDSHelper.updateFontLight(mTitle);

        setupSwipeToRefresh();

        final RecyclerView recList = findViewById(R.id.home_dashboard_list);
        recList.setHasFixedSize(true);
        // Six columns let small cards span 2 (three per row) and medium cards span 3 (two per
        // row), while every other card type takes the full width of 6.
        GridLayoutManager gridLayout = new GridLayoutManager(this, 6);

        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Falls back to the full width when no adapter is set yet, so the lookup never
                // dereferences a null adapter.
                if (mAdapter != null) {
                    switch (mAdapter.getItemViewType(position)) {
                        case HomeRecycleAdapter.CardType.SMALL_CARD:
                            return 2;
                        case HomeRecycleAdapter.CardType.MEDIUM_CARD:
                            return 3;
                        default:
                            return 6;
                    }
                }
                return 6;
            }
        });
        recList.setLayoutManager(gridLayout);

        // Starts empty; generateDashboard adds the first set of cards and replaces them on later
        // builds.
        mAdapter = new HomeRecycleAdapter(this, new ArrayList<>(), this, this, this, this);

        recList.setAdapter(mAdapter);

        // Restore SavedInstanceState
        if (savedInstanceState != null) {
            // Restores the API objects created before recreation by their saved ids; when no id
            // was saved, or the cache lookup gives null, the block below creates a fresh instance.
            String homeApiIdenitfer = savedInstanceState.getString(HOME_API_EMAIL_IDENTIFIER_KEY);
            if (homeApiIdenitfer != null) {
                mEmailListApi = (EmailListApi) APIRequestCache.INSTANCE.getAPIRequest(homeApiIdenitfer);
            }

            String favoriteApiIdentifier = savedInstanceState.getString(HOME_API_FAVORITE_IDENTIFIER_KEY);
            if (favoriteApiIdentifier != null) {
                mEmailFavoriteApi = (EmailFavoriteApi) APIRequestCache.INSTANCE.getAPIRequest(favoriteApiIdentifier);
            }

            String journeysApiIdentifier = savedInstanceState.getString(HOME_API_JOURNEYS_IDENTIFIER_KEY);
            if (journeysApiIdentifier != null) {
                mJourneyListApi = (JourneyListApi) APIRequestCache.INSTANCE.getAPIRequest(journeysApiIdentifier);

            }

            String automationApiIdentifier = savedInstanceState.getString(HOME_API_AUTOMATION_IDENTIFIER_KEY);
            if (automationApiIdentifier != null) {
                mAutomationSummaryApi = (AutomationSummaryApi) APIRequestCache.INSTANCE.getAPIRequest(automationApiIdentifier);
            }
        }

        // Any API object not recovered from the cache is created new here, so all four are
        // non-null from this point on.
        if (mEmailListApi == null) {
            mEmailListApi = new EmailListApi();
        }
        if (mEmailFavoriteApi == null) {
            mEmailFavoriteApi = new EmailFavoriteApi();
        }
        if (mAutomationSummaryApi == null) {
            mAutomationSummaryApi = new AutomationSummaryApi();
        }
        if (mJourneyListApi == null) {
            mJourneyListApi = new JourneyListApi();
        }

        // On a new instance mCurrentBU is 0, so it takes the current unit's id: with unit 42 it
        // becomes 42, and onStart then sees 42 == 42 and does not load a second time.
        if (mCurrentBU == 0 && AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
            mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
        }

        // Must exist before fetchHomeData, which adds a subscription for every request it starts.
        mSubscriptions = new CompositeSubscription();

        // false lets the API objects answer from cached responses and skips the push refresh in
        // the ViewModel.
        fetchHomeData(false);

        if (!firstTimeUXDismissed()) {
            firstTimeUserExperience();
        }

        // Both receivers are registered on the application-wide local broadcast manager and are
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext()).registerReceiver(mMessageReceiver, new IntentFilter("addRemoveFavorite"));

        LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext()).registerReceiver(mNotificationReceiver, new IntentFilter("updatedNotificationPreference"));

        // A non-null update option shows the progress dialog with that option's message; null
        // dismisses it.
        homeViewModel.getUpdatingPushLiveData().observe(this, option -> {
            if (option != null) {
                showPushUpdateProgress(option);
            } else {
                hidePushUpdateProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies updated push jobs to the view models and redraws, but only once push messages
        // have loaded.
        if (mPushMessages.size() > 0) {
            homeViewModel.mutateListModelsWithUpdatedPushJobs(mPushMessages);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_notification, menu);
        // The menu item exists only from here on, so the icon is tinted right after it is looked
        // up.
        mNotificationMenu = menu.findItem(R.id.home_notification);
        setupNotificationMenuButton();

        // The popup is anchored to the toolbar and opened by the notification menu item.
        mListPopupWindow = new NotificationPopupMenu(getApplicationContext(), findViewById(R.id.toolbar));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.home_notification) {
            showHomeMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public NavigationActivity getNavigationActivity() {
        return NavigationActivity.HOME;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Marks the home section as current each time the activity becomes visible.
        AppUserSettings.INSTANCE.setCurrentApplicationSelection(AppUserSettings.ApplicationSection.HOME);

        if (AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
            // When the business unit changed while the activity was in the background, the old
            // cards are cleared and all data is fetched again with a forced refresh.
            if (mCurrentBU != AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId()) {
                mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
                mSwipeRefreshLayout.setEnabled(true);
                mAdapter.clear();
                onRefresh();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each API id saved here is looked up again in onCreate after recreation; the API objects
        // themselves are not put in the bundle.
        super.onSaveInstanceState(savedInstanceState);

        if (mEmailListApi != null) {
            savedInstanceState.putString(HOME_API_EMAIL_IDENTIFIER_KEY, mEmailListApi.getUniqueId());
        }
        if (mEmailFavoriteApi != null) {
            savedInstanceState.putString(HOME_API_FAVORITE_IDENTIFIER_KEY, mEmailFavoriteApi.getUniqueId());
        }
        if (mJourneyListApi != null) {
            savedInstanceState.putString(HOME_API_JOURNEYS_IDENTIFIER_KEY, mJourneyListApi.getUniqueId());
        }
        if (mAutomationSummaryApi != null) {
            savedInstanceState.putString(HOME_API_AUTOMATION_IDENTIFIER_KEY, mAutomationSummaryApi.getUniqueId());
        }
        if (mCurrentBU != 0) {
            savedInstanceState.putLong(BU_CHANGER_IDENTIFIER_KEY, mCurrentBU);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing first stops pending request callbacks from touching this activity's views
        // after it is destroyed.
        mSubscriptions.unsubscribe();
        mListPopupWindow = null;
        // The API objects are torn down only when the activity is really finishing; on recreation
        // they stay alive so the new instance can look them up by their saved ids.
        if (isFinishing()) {
            mEmailListApi.onDestroy();
            mEmailFavoriteApi.onDestroy();
            mAutomationSummaryApi.onDestroy();
            mJourneyListApi.onDestroy();
        }

        LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext()).unregisterReceiver(mMessageReceiver);

        LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext()).unregisterReceiver(mNotificationReceiver);
    }

    @Override
    public void onRefresh() {
        // Clears every loaded result before fetching, so a request that fails this time leaves its
        // cards out instead of showing data from the previous load.
        showLoading();
        mEmailList = null;
        mTodayAutomations = null;
        mYesterdayAutomations = null;
        mJourneyHighestPerforming = null;
        mJourneyLowestPerforming = null;
        mPushMessages.clear();
        mFavoriteToEmailItemMap.clear();

        // true forces network requests and also refreshes the push data in the ViewModel.
        fetchHomeData(true);
    }

    @Override
    public void weeklyPerformanceDetailsSelected(int position) {

        // Opens the per-day detail screen with the weekly data, the filter matching the tapped
        // chart position, and a fixed selected index of 6.
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_SHOW_DETAIL_BY_DAY, null);

        Intent intent = new Intent(HomeActivity.this, HomeDetailActivity.class);

        intent.putExtra(getString(R.string.home_detail_by_week_key), mWeeklyData);

        intent.putExtra(getString(R.string.home_detail_selected_filter), HomeDataTypes.Email.getItemAtPosition(position));

        intent.putExtra(getString(R.string.home_detail_selected_index), 6);

        startActivity(intent);
    }

    @Override
    public void performanceByEmailSelected(int position) {
        UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_SHOW_DETAIL_BY_EMAIL, null);
        Intent intent = new Intent(HomeActivity.this, HomeDetailActivity.class);
        // Same detail screen as the per-day view, but fed the per-email data with a selected index
        // of 0.
        intent.putExtra(getString(R.string.home_detail_by_email_key), mWeeklyDataByEmail);
        intent.putExtra(getString(R.string.home_detail_selected_filter), HomeDataTypes.Email.getItemAtPosition(position));
        intent.putExtra(getString(R.string.home_detail_selected_index), 0);

        startActivity(intent);
    }

    @Override
    public void showEmailDetailView(EmailListItem item) {
        // open Single Email Detail View
        UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_HOME_FAVORITE, null);
        Intent intent = new Intent(this, EmailDetailActivity.class);
        // The detail screen receives only the send id, as a string, and reloads the email itself.
        intent.putExtra(getString(R.string.email_detail_key), item.getSendId().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    public void showJourneyDetailView(Journey journey) {
        // open Single Journey Detail View
        UsageAnalytics.log(UsageAnalytics.UsageKey.JOURNEY_SHOW_DETAIL_HOME_VIEW, null);
        Intent intent = new Intent(this, JourneyDetailActivity.class);
        // Passes both the journey and its version so the detail screen can open that specific
        // version.
        intent.putExtra(getString(R.string.journey_detail_key), journey);
        intent.putExtra(getString(R.string.journey_detail_version_id_key), journey.getVersion());
        startActivity(intent);
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    public void showPushListView() {
        // open Push Message List View from the home screen
        Intent push = new Intent(this, PushActivity.class);
        startActivity(push);
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    public void selectedTitleCardButton(String identifier) {
        // Title cards identify themselves by their class's simple name; only the favorites and
        // journeys titles react, and any other identifier is ignored.
        if (identifier.equals(FavoritesTitleCard.class.getSimpleName())) {
            // open Favorites Editor View
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_MANAGE_FAVORITES, null);

            Intent intent = new Intent(this, FavoriteEmailManagerActivity.class);
            // The manager screen gets the full favorites list of the current unit, not just the
            // five shown on the dashboard.
            intent.putExtra(getString(R.string.email_favorite_key), FavoriteManager.INSTANCE.getFavoritesForBU());
            startActivity(intent);
            overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }

        if (identifier.equals(JourneysTitleCard.class.getSimpleName())) {
            // open Journey Activity
            UsageAnalytics.log(UsageAnalytics.UsageKey.JOURNEY_VIEW_ALL_HOME, null);
            Intent push = new Intent(this, JourneysActivity.class);
            startActivity(push);
            overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }
    }

    @Override
    public void didSelectSmallCard(SmallDashboardCardModelInterface card) // protocol callback to see which card was selected
    {
        // Each card decides its own action on selection, using this activity as the context.
        card.onSelected(this);
    }

    @Override
    public void didSelectMediumCard(MediumDashboardCardModelInterface card) // protocol callback to see which card was selected
    {
        card.onSelected(this);
    }

    /**
     * Every permission check here returns false until PermissionManager reports that permissions
     * have loaded, so no requests or cards are produced for any area before then.
     */
    private boolean hasAutomationPermissions() {
        return PermissionManager.INSTANCE.permissionsHaveLoaded() &&
            PermissionManager.INSTANCE.isAutomationStudioAccessible();
    }

    private boolean hasEmailPermissions() {
        return PermissionManager.INSTANCE.permissionsHaveLoaded() &&
            PermissionManager.INSTANCE.isEmailAccessible();
    }

    private boolean hasJourneyPermissions() {
        return PermissionManager.INSTANCE.permissionsHaveLoaded() &&
            PermissionManager.INSTANCE.isJourneyBuilderAccessible();
    }

    private boolean hasMobilePushPermissions() {
        return PermissionManager.INSTANCE.permissionsHaveLoaded() &&
            PermissionManager.INSTANCE.isMobilePushAccessible();
    }

    private void showHomeMenu() {
        mListPopupWindow.display();
    }

    private void setupNotificationMenuButton() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // A missing setting reads as 0 and is compared with OFF's value like any other; only OFF
        // gets the secondary text color, every other value the default button color.
        if (prefs.getInt(this.getApplicationContext().getString(R.string.local_notification_setting), 0) != NotificationSetting.OFF.getValue()) {
            SLDSHelper.setIcon(mNotificationMenu, Icons.UtilityIcons.UtilityNotification,
                R.dimen.slds_square_icon_utility_medium, R.color.text_button_default);
        }
        else {
            // if off
            SLDSHelper.setIcon(mNotificationMenu, Icons.UtilityIcons.UtilityNotification,
                R.dimen.slds_square_icon_utility_medium, R.color.text_color_secondary);
        }
    }

    private void firstTimeUserExperience() {
        // Shows the first-run tips from the string array in a bottom sheet; it appears on every
        // creation until the dismissed flag is stored.
        DialogAdapter adapter = new DialogAdapter(getResources().getStringArray(R.array.first_time_experience));

        FeedBottomSheetDialogFragment bsdFragment = new FeedBottomSheetDialogFragment();
        bsdFragment.setAdapter(adapter);
        bsdFragment.show(getSupportFragmentManager(), "SelectAttachment");
    }


    public boolean firstTimeUXDismissed() {
        // Get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedValue = prefs.getString(getString(R.string.home_bottom_dismissed), "");

        // True only when the stored string matches the dismissed-true resource exactly.
        if (savedValue.equals(getString(R.string.home_button_dismissed_true))) {
            return true;
        }
        return false;
    }

    private void setupSwipeToRefresh() {
        mSwipeRefreshLayout = findViewById(R.id.home_swipe_refresh);
        // Swipe gestures call onRefresh on this activity.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showHomeError() {
        // Each failing request's observer calls this, so several failures in one load show several
        // toasts and stop the spinner early.
        PrettyToast.show(R.string.home_error);
        hideLoading();
    }

    // Creates instances of each card in the dashboard
    private void generateDashboard(EmailList emailList, AutomationSummary todayAutomations, AutomationSummary yesterdayAutomations, Map<String, EmailListItem> favoriteToEmailItemMap, List<PushMessageModel> updatedPushMessages) {
        // Cards are added in a fixed order: email totals and charts, push summary, journeys,
        // automations, then favorites; an area without permission adds nothing.
        List models = new ArrayList<>();

        if (hasEmailPermissions()) {
            // Both performance models are built even when the list is null, but the email cards
            // are added only for a non-null list.
            mWeeklyData = new WeeklyEmailPerformance(emailList);
            mWeeklyDataByEmail = new PerformanceByEmail(emailList);
            mFavoriteToEmailItemMap = favoriteToEmailItemMap;
            if (emailList != null) {
                models.add(new ScheduledHomeDashboardCard(mWeeklyData));
                models.add(new DeliveredHomeDashboardCard(mWeeklyData));
                models.add(new DeliveryRateHomeDashboardCard(mWeeklyData));
                // The chart's spinner choice is read from and written back to the ViewModel, so it
                // survives each dashboard rebuild.
                models.add(new WeeklyEmailBarChartModel(mWeeklyData, homeViewModel.getWeeklyEmailChartSpinnerSelection(), selection -> {
                    homeViewModel.setWeeklyEmailChartSpinnerSelection(selection);
                }));
                models.add(new PerformanceByEmailBarChartModel(mWeeklyDataByEmail, homeViewModel.getPerformanceByEmailChartSpinnerSelection(), selection -> {
                    homeViewModel.setPerformanceByEmailChartSpinnerSelection(selection);
                }));
            }
        }

        if (hasMobilePushPermissions()) {
            models.add(new PushPerformanceSummaryCard(this, updatedPushMessages));
        }

        if (hasJourneyPermissions()) {
            // The journeys title appears when at least one of the two journeys loaded, followed by
            // a card for each one present.
            if (mJourneyLowestPerforming != null || mJourneyHighestPerforming != null) {
                models.add(new JourneysTitleCard());
            }

            if (mJourneyHighestPerforming != null) {
                models.add(new JourneyDashboardCard(mJourneyHighestPerforming, MarketingCloudApplication.getContext().getString(R.string.journey_highest_performing_title)));
            }

            if (mJourneyLowestPerforming != null) {
                models.add(new JourneyDashboardCard(mJourneyLowestPerforming, MarketingCloudApplication.getContext().getString(R.string.journey_lowest_performing_title)));
            }
        }

        if (hasAutomationPermissions()) {
            // The automations title needs both summaries; each day's card only needs its own, and
            // every caller passes these same fields as the arguments used below.
            if (mTodayAutomations != null && mYesterdayAutomations != null) {
                models.add(new AutomationsTitleCardCard());
            }

            if (mYesterdayAutomations != null) {
                models.add(new YesterdaysAutomationsCard(yesterdayAutomations));
            }

            if (mTodayAutomations != null) {
                models.add(new TodayAutomationsCard(todayAutomations));
            }
        }

        if (hasEmailPermissions()) {
            // The favorites title is always added with email access: with three recent favorites
            // and two of their ids in the map, two favorite cards follow; with no recent favorites
            // or an empty map, one empty-state card follows instead.
            models.add(new FavoritesTitleCard());

            if (mRecentFavorites != null && !mRecentFavorites.isEmpty() && mFavoriteToEmailItemMap != null && !mFavoriteToEmailItemMap.isEmpty()) {
                for (Favorite favorite : mRecentFavorites) {

                    EmailListItem item = mFavoriteToEmailItemMap.get(favorite.getObjectId());
                    if (item != null) {
                        models.add(new EmailFavoritesCard(item));
                    }
                }
            } else {
                models.add(new EmptyFavoriteCard());
            }
        }


        // The first build adds the cards to the empty adapter; every later build replaces them
        // all.
        if (mAdapter.size() == 0) {
            mAdapter.add(models);
        } else {
            mAdapter.updateAll(models);
        }

    }

    private void fetchHomeData(final boolean refresh) {
        showLoading();
        // The group delivers its completion callback after the requests added below, using the
        // main thread, io and computation schedulers it is given.
        RequestGroup group = new RequestGroup(new RxSchedulers(AndroidSchedulers.mainThread(), Schedulers.io(), Schedulers.computation()));

        if (hasEmailPermissions()) {
            // true makes getFavorites issue requests even without a handler, and null leaves the
            // rebuild to the group's completion callback.
            group.addRequests(getFavorites(true, refresh, null));
            group.addRequests(fetchEmailHistory(refresh));
        }
        
        if (hasAutomationPermissions()) {
            // Reset before the two new requests so an error from an earlier load cannot suppress
            // their results.
            mAutomationRequestFailed = false;
            group.addRequest(fetchAutomationHistory(refresh, AutomationSummaryDate.Today));
            group.addRequest(fetchAutomationHistory(refresh, AutomationSummaryDate.Yesterday));
        }

        if (hasJourneyPermissions()) {
            // One request per sort order gives both the lowest and the highest performing running
            // journey.
            group.addRequests(fetchJourneyItem(SORT_PERFORMANCE_ASCENDING));
            group.addRequests(fetchJourneyItem(SORT_PERFORMANCE_DESCENDING));
        }

        if (hasMobilePushPermissions()) {
            // The push data in the ViewModel is refreshed only on a user refresh;
            // fetchPushMessages then subscribes to its current subject.
            if (refresh) {
                homeViewModel.refresh();
            }
            group.addRequest(fetchPushMessages());
        }

        group.onComplete(() -> {
            // Runs after the group reports completion, building cards from whatever the observers
            // stored, with any failed source left null and its cards omitted.
            generateDashboard(mEmailList, mTodayAutomations, mYesterdayAutomations, mFavoriteToEmailItemMap, mPushMessages);

            hideLoading();
        });
    }

    @Override
    public void onPushMessageClick(@NotNull PushMessageModel model) {
        // Registering this activity as listener makes the option chosen in the dialog arrive in
        // onPushMessageUpdateClick.
        PushUpdateDialogFragment dialogFragment = PushUpdateDialogFragment.Companion.newInstance(model, R.style.AppTheme_Dialog_Push);
        dialogFragment.setListener(this);
        dialogFragment.show(getSupportFragmentManager(), PushUpdateDialogFragment.class.getName());
    }

    private void favoritesUpdated(String favorite, final boolean added) { // Rebuild the dashboard after a favorite was added or removed
        // Only favorites are reloaded; the email, automation, journey and push fields from the
        // last load are reused in the rebuild.
        showLoading();

        getFavorites(added, false, () -> {
            generateDashboard(mEmailList, mTodayAutomations, mYesterdayAutomations, mFavoriteToEmailItemMap, mPushMessages);
            hideLoading();
        });
    }

    /**
     * Returns the subjects so the request group waits on them, each subscribed with a handler
     * bound to this sort order.
     */
    private ArrayList<AsyncSubject<JourneyList>> fetchJourneyItem(final String sortOrder) {
        FetchJourneyParameters parameters = new FetchJourneyParameters(1, 1, sortOrder, JourneysPagerAdapter.JourneyType.RUNNING);

        // Always a new list: both sort orders share mJourneyListApi, and a first request with other
        // parameters would hand back the other order's subject too, reaching this order's handler.
        ArrayList<AsyncSubject<JourneyList>> requests = mJourneyListApi.firstRequest(parameters, true);

        for (AsyncSubject<JourneyList> request : requests) {
            mSubscriptions.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(journeyListHandler(sortOrder)));
        }

        return requests;
    }

    /**
     * Error leaves the journey field as it was, which is null after a refresh, so that card is
     * skipped.
     */
    private Observer<JourneyList> journeyListHandler(final String sortOrder) {
        return new Observer<JourneyList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showHomeError();
            }

            @Override
            public void onNext(JourneyList journeyList) {
                if (journeyList != null) {
                    // With several journeys in a list each one overwrites the field, so the last
                    // journey in the list is kept.
                    for (Journey journey : journeyList.getJourneys()) {
                        if (sortOrder.equals(SORT_PERFORMANCE_ASCENDING)) {
                            mJourneyLowestPerforming = journey;
                        } else if (sortOrder.equals(SORT_PERFORMANCE_DESCENDING)) {
                            mJourneyHighestPerforming = journey;
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns one request per recent favorite, or an empty list when nothing has to be requested;
     * the completion handler, when given, runs once the favorites are ready.
     */
    private ArrayList<AsyncSubject<EmailList>> getFavorites(final boolean refreshCache, final boolean refreshNetwork, final CompletionHandler completionHandler) {
        ArrayList<AsyncSubject<EmailList>> requests = new ArrayList<>();

        List<Favorite> favorites = FavoriteManager.INSTANCE.getFavoritesForBU();
        // With no favorites there is nothing to request: the recent list becomes empty and the
        // handler runs immediately.
        if (favorites == null || favorites.isEmpty()) {
            mRecentFavorites = new ArrayList<Favorite>();
            if (completionHandler != null) {
                completionHandler.OnComplete();
            }
        } else {
            // Comparing the second date with the first sorts newest first: favorites created on
            // Monday, Wednesday and Tuesday come out as Wednesday, Tuesday, Monday.
            Collections.sort(favorites, (favorite1, favorite2) -> favorite2.getDateCreated().compareTo(favorite1.getDateCreated()));

            // subList returns a view of the sorted list holding at most the first five entries.
            mRecentFavorites = favorites.subList(0, Math.min(favorites.size(), MAXIMUM_FAVORITES_DISPLAYED));

            // Without a cache refresh, the already loaded responses are reused and only the handler is notified.
            if (!refreshCache && completionHandler != null) {
                completionHandler.OnComplete();
                return requests;
            }

            for (Favorite favorite : mRecentFavorites) {
                // Each favorite's object id is parsed as an integer to build its email request;
                // the response is stored under the send id, which the lookup in generateDashboard
                // matches against this object id.
                FetchEmailParameters parameters = new FetchEmailParameters(Integer.valueOf(favorite.getObjectId()));

                requests.add(mEmailFavoriteApi.favoriteRequest(parameters, refreshNetwork));
            }

            // flatMap merges all favorite requests into one stream, so the handler's onCompleted
            // runs once after every request has completed; if any request errors, the stream ends
            // in onError and the completion handler is not called.
            mSubscriptions.add(Observable.from(requests).flatMap(emailListAsyncSubject -> emailListAsyncSubject.observeOn(AndroidSchedulers.mainThread())).subscribe(favoriteListHandler(completionHandler)));
        }
        return requests;
    }

    private Observer<EmailList> favoriteListHandler(final CompletionHandler completionHandler) {
        return new Observer<EmailList>() {
            @Override
            public void onCompleted() {
                // A null handler means the request group drives the rebuild instead.
                if (completionHandler != null) {
                    completionHandler.OnComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                showHomeError();
            }

            @Override
            public void onNext(EmailList emailList) {
                if (emailList != null) {
                    for (EmailListItem item : emailList.getEmails()) {
                        int sendId = item.getSendId();

                        // Keyed by the send id as a string so generateDashboard can match it
                        // against a favorite's object id.
                        mFavoriteToEmailItemMap.put(Integer.toString(sendId), item);
                    }
                }
            }
        };
    }

    private ArrayList<AsyncSubject<EmailList>> fetchEmailHistory(boolean refresh) {
        // Home query for the email history, whose dates are set below to a window around today.
        FetchEmailParameters parameters = new FetchEmailParameters(StatusQuery.QueryType.HOME, 1, 1000, 7);

        Calendar cal = Calendar.getInstance();
        Date today = DateService.getDate();
        cal.setTime(today);
        // The window starts seven days before today and ends one day after: for today on the 10th,
        // from the 3rd to the 11th; Calendar.add rolls months and years as needed.
        cal.add(Calendar.DAY_OF_YEAR, -7);

        Date beginDate = cal.getTime();

        cal.setTime(today);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        parameters.setDates(beginDate, cal.getTime());

        // refresh decides whether the API may reuse a cached response; each returned subject gets
        // its own handler.
        ArrayList<AsyncSubject<EmailList>> requests = mEmailListApi.firstRequest(parameters, refresh);
        for (AsyncSubject<EmailList> request : requests) {
            mSubscriptions.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(createListHandler()));
        }

        return requests;
    }


    private Observer<EmailList> createListHandler() {
        return new Observer<EmailList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showHomeError();
            }

            @Override
            public void onNext(EmailList emailList) {
                // Each emission replaces the stored list, so the last one delivered is what the
                // dashboard shows.
                mEmailList = emailList;
            }
        };
    }

    /**
     * Selects both the date requested and the field the result is stored in.
     */
    private enum AutomationSummaryDate {Today, Yesterday}

    private AsyncSubject<AutomationSummary> fetchAutomationHistory(boolean refresh, final AutomationSummaryDate summaryDate) {
        Date date = DateService.getDate();

        switch (summaryDate) {
            case Yesterday:
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // DAY_OF_MONTH minus one rolls back across month ends, so March 1 becomes the last
                // day of February.
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = cal.getTime();
                break;
        }

        // The date is formatted in the automation API's own format before the request is made.
        String summaryDateString = McDateConverter.getStringFromDate(date, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_API);
        AsyncSubject<AutomationSummary> request = mAutomationSummaryApi.fetchSummary(summaryDateString, refresh);

        mSubscriptions.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(createAutomationHandler(summaryDate)));

        return request;
    }

    private Observer<AutomationSummary> createAutomationHandler(final AutomationSummaryDate automationSummaryDate) {
        return new Observer<AutomationSummary>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error drops both days' summaries, including one already stored by the other
                // request, and the flag blocks a later onNext from storing one again.
                mAutomationRequestFailed = true;
                mTodayAutomations = null;
                mYesterdayAutomations = null;
                showHomeError();
            }

            @Override
            public void onNext(AutomationSummary summary) {
                // Ignores a result that arrives after either automation request has already
                // failed.
                if (mAutomationRequestFailed) {
                    return;
                }
                switch (automationSummaryDate) {
                    case Today:
                        mTodayAutomations = summary;
                        break;
                    case Yesterday:
                        mYesterdayAutomations = summary;
                        break;
                }
            }
        };
    }

    private AsyncSubject<List<PushMessageModel>> fetchPushMessages() {

        // Push messages come from the ViewModel's subject rather than an API object, so the
        // refresh called in fetchHomeData feeds this request.
        AsyncSubject<List<PushMessageModel>> req = homeViewModel.getPushMessageListSubject();

        // use the request to fetch the push messages. Any updates to models will be published through the observer.
        mSubscriptions.add(req.observeOn(AndroidSchedulers.mainThread()).subscribe(createPushResponseHandler(false)));

        return req;
    }

    @Override
    public void onPushMessageUpdateClick(@NotNull String pushMessageId, PushUpdateDialogListAdapter.PushUpdateOption option) {

        // Create a subject for the update response; a failed update is reported in a dialog.
        BehaviorSubject<ResponseBody> responseBodySubject = BehaviorSubject.create();
        mSubscriptions.add(responseBodySubject.observeOn(AndroidSchedulers.mainThread()).subscribe(createPushUpdateResponseHandler(option)));

        // Create a subject for fetching the new list of push messages such that any updates to models will be published back to the UI.
        BehaviorSubject<List<PushMessageModel>> pushMessageListSubject = BehaviorSubject.create();
        // true because this list arrives after the dashboard exists, so the adapter must be
        // redrawn with the new push data.
        mSubscriptions.add(pushMessageListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(createPushResponseHandler(true)));

        // The ViewModel runs the update and publishes to both subjects; the progress dialog is
        // driven separately through its LiveData.
        homeViewModel.updatePushMessageJob(pushMessageId, option, responseBodySubject, pushMessageListSubject);

    }

    private Observer<List<PushMessageModel>> createPushResponseHandler(boolean notifyAdapter) {
        return new Observer<List<PushMessageModel>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showHomeError();
            }

            @Override
            public void onNext(List<PushMessageModel> pushMessageModels) {
                // Refills the existing list instead of replacing it, keeping the one list object
                // that onResume and generateDashboard use.
                mPushMessages.clear();
                mPushMessages.addAll(pushMessageModels);
                notifyAdapterIfRequested();
            }

            private void notifyAdapterIfRequested() {
                // Only post-update lists redraw here; the initial load relies on
                // generateDashboard.
                if (notifyAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    private Observer<ResponseBody> createPushUpdateResponseHandler(final PushUpdateDialogListAdapter.PushUpdateOption individualUpdate) {
        return new Observer<ResponseBody>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The chosen option's action string fills both the dialog's title and message.
                String progressActionString = getResources().getString(individualUpdate.getFormattedActionRes());
                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this, R.style.AppTheme_Dialog_Push)
                    .setTitle(getResources().getString(R.string.prc_error_title, progressActionString))
                    .setMessage(getResources().getString(R.string.prc_error_message, progressActionString))
                    .setPositiveButton(getResources().getString(R.string.dismiss), null)
                    .create();

                dialog.show();
            }

            @Override
            public void onNext(ResponseBody notification) {
            }
        };
    }

    private void showPushUpdateProgress(PushUpdateDialogListAdapter.PushUpdateOption option) {
        // Reuses a dialog that is already showing and only changes its message for the new option.
        if (updatingPushJobProgress == null) {
            updatingPushJobProgress = new ProgressDialog(this);
        }
        updatingPushJobProgress.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog stays until the ViewModel publishes null and
        // hidePushUpdateProgress dismisses it.
        updatingPushJobProgress.setCancelable(false);
        updatingPushJobProgress.setMessage(getResources().getString(option.getProgressMessageRes()));
        updatingPushJobProgress.show();
    }

    private void hidePushUpdateProgress() {
        if (updatingPushJobProgress != null) {
            updatingPushJobProgress.dismiss();
            // Dropping the reference makes the next update create a new dialog.
            updatingPushJobProgress = null;
        }
    }
}
