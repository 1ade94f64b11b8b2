/*
 * Shows one email's details, whose ID comes from the launching intent, across view-pager tabs,
 * with pull-to-refresh, an error view, a favorite toggle and pause, resume and cancel actions.
 * Data loads as a chain: the details request comes first, then tracking stats. When the stats
 * arrive the tabs are filled, and the thumbnail and subscriber-count requests start. Subscriber
 * counts can then start data-extension fetches for targets that are not lists. The five API
 * objects survive recreation through APIRequestCache, using unique ids saved in the bundle. Every
 * subscription goes into one CompositeSubscription, and a result intent tells the parent list
 * whether to refresh.
 */
package com.salesforce.marketingcloud.email.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.FavoriteCategory;
import com.salesforce.marketingcloud.core.FavoriteManager;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.api.EmailDetail.ActionType;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailActionApi;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformationApi;
import com.salesforce.marketingcloud.email.api.EmailDetail.Target;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupApi;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailApi;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailPreview;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsApi;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListApi;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListPair;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListRequest;
import com.salesforce.marketingcloud.email.api.subscribers.SubscriberId;
import com.salesforce.marketingcloud.email.detail.preview.SplitEmailPreviewActivity;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.generic.ui.SwipeLockViewPager;
import com.salesforce.marketingcloud.generic.ui.TabLayoutHelper;
import com.salesforce.marketingcloud.generic.ui.ViewPagerSwipeRefreshLayout;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class EmailDetailActivity extends AppCompatActivity
		implements EmailPreviewRequestedListener, EmailActionListener {

	private ViewPagerSwipeRefreshLayout mSwipeRefreshLayout;
	private SwipeLockViewPager mViewPager;
	private TabLayout mTabLayout;
	private EmptyListView mEmptyListView;
	private TextView mTitle;

	/**
	 * Favorites for this screen are read and written under this one category, both for the menu
	 * icon and for addRemoveFavorite.
	 */
	private static FavoriteCategory FAVORITE_CATEGORY = FavoriteCategory.EMAIL;

	/**
	 * Bundle keys holding each API object's unique id, so onCreate can look the same object up
	 * again in APIRequestCache after the activity is recreated.
	 */
	private static String EMAIL_API_IDENTIFIER_KEY = "EmailDetailApiIDKey";
	private static String EMAIL_API_TRACKING_IDENTIFIER_KEY = "EmailDetailTrackingApiIDKey";
	private static String EMAIL_THUMBNAIL_API_KEY = "EmailThumbnailApiIDKey";
	private static String EMAIL_SUBSCRIBER_LIST_API_KEY = "EmailSubscriberApiIDKey";
	private static String EMAIL_DATA_EXTENSION_API_KEY = "EmailDataExtensionApiIDKey";
	/**
	 * Bundle key for the last known status, which setupViewPagerAdapter needs before any details
	 * have loaded.
	 */
	private static String EMAIL_STATUS_KEY = "EmailInformationKey";

	/**
	 * Used both as the result-intent extra read by the parent and as the saved-state key for
	 * mListShouldRefresh.
	 */
	public static String REFRESH_ON_RETURN_KEY = "RefreshOnReturnKey";

	private EmailInformationApi mEmailDetailsApi;
	private EmailLookupApi mEmailTrackingApi;
	private EmailThumbnailApi mEmailThumbnailApi;
	private EmailSubscriberListApi mEmailSubscriberListApi;
	private DataExtensionContactsApi mDataExtensionContactsApi;

	/**
	 * Index of the selected tab, kept by the first page listener and reapplied whenever the
	 * adapter is rebuilt.
	 */
	private int mViewPagerLocation = 0;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private EmailDetailViewPager mViewPagerAdapter;
	private CompositeSubscription mSubscriptions;

	private String mEmailId;
	/**
	 * Decides whether tabs are shown; it is UNKNOWN until it is restored or a details or action
	 * response sets it.
	 */
	private EmailInformation.Status mEmailStatus;
	private EmailInformation mEmailInformation;
	private EmailLookupStats mEmailLookupStats;
	/**
	 * Data-extension responses collected for handing to the preview screen; stays null until a
	 * data-extension fetch starts.
	 */
	private ArrayList<DataExtensionContactsResponse> mDataExtensionList;

	// Set after an email action succeeds so the email list (parent) refreshes on return.
	private boolean mListShouldRefresh;

	/**
	 * Only assigned in onCreateOptionsMenu; the favorite callbacks update its icon.
	 */
	private MenuItem mFavoriteEmail;

	/**
	 * Runs after onCreate, so mTabLayout is already found; installs the toolbar as action bar and
	 * shows the up arrow, which arrives as android.R.id.home below.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SLDSHelper.updateTabLayoutFont(mTabLayout);

		setSupportActionBar((Toolbar) findViewById(R.id.email_detail_toolbar));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_email_details, menu);

		// The icon reflects FavoriteManager at menu creation; later changes come only from
		// addRemoveFavorite's callbacks.
		mFavoriteEmail = menu.findItem(R.id.email_favorite);
		if (FavoriteManager.INSTANCE.isFavorite(mEmailId, FAVORITE_CATEGORY)) {
			SLDSHelper.setSelectedFavorite(mFavoriteEmail, R.dimen.slds_square_icon_utility_medium);
		} else {
			SLDSHelper.setUnselectedFavorite(mFavoriteEmail, R.dimen.slds_square_icon_utility_medium);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow takes the same delayed close path as the back button.
				onBackPressed();
				return true;
			case R.id.email_favorite:
				// After toggling, the superclass result is returned rather than true.
				addRemoveFavorite();
				// falls through to the default handling
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure here is swallowed and leaves mEmailId null, which is then passed to every
		// request and favorite call.
		try {
			mEmailId = getIntent().getStringExtra(getString(R.string.email_detail_key));
		} catch (Exception ex) {
			// Nothing to do
		}

		//See if there is any saved status
		if (savedInstanceState != null) {
			// The status is restored before setupViewPagerAdapter runs, so a scheduled email is
			// laid out without tabs at once.
			mEmailStatus = (EmailInformation.Status) savedInstanceState.getSerializable(EMAIL_STATUS_KEY);
		}
		//If no status set the status to unknown.
		if (mEmailStatus == null) {
			mEmailStatus = EmailInformation.Status.UNKNOWN;
		}

		setContentView(R.layout.email_detail_activity);
		// Must exist before fetchAllEmailData adds the first subscription.
		mSubscriptions = new CompositeSubscription();

		mTitle = (TextView) findViewById(R.id.email_detail_title);
		mTabLayout = (TabLayout) findViewById(R.id.email_detail_tab_layout);
		mViewPager = (SwipeLockViewPager) findViewById(R.id.email_detail_view_pager);
		// This listener records the position and logs analytics; setupViewPagerAdapter adds a
		// second listener that drives the swipe layout.
		mViewPager.addOnPageChangeListener(createOnPageListener());
		// setupViewPagerAdapter dereferences mSwipeRefreshLayout, so the layout is looked up
		// first.
		setupSwipeRefresh();
		setupViewPagerAdapter();

		// Found before fetchAllEmailData, because showLoadingAndLockViews hides this view.
		mEmptyListView = (EmptyListView) findViewById(R.id.email_details_empty_list_view);

		// Each API object is restored by its saved id when possible and created fresh otherwise,
		// so a recreated activity reuses the same request object.
		if (savedInstanceState != null) {
			String emailTrackingRequestIdentifierKey = savedInstanceState
					.getString(EMAIL_API_TRACKING_IDENTIFIER_KEY);

			if (emailTrackingRequestIdentifierKey != null) {
				mEmailTrackingApi = (EmailLookupApi) APIRequestCache.INSTANCE
						.getAPIRequest(emailTrackingRequestIdentifierKey);
			}
		}

		if (mEmailTrackingApi == null) {
			mEmailTrackingApi = new EmailLookupApi();
		}

		if (savedInstanceState != null) {
			String emailRequestIdentifierKey = savedInstanceState.getString(EMAIL_API_IDENTIFIER_KEY);
			if (emailRequestIdentifierKey != null) {
				mEmailDetailsApi = (EmailInformationApi) APIRequestCache.INSTANCE
						.getAPIRequest(emailRequestIdentifierKey);
			}
		}

		//If there is nothing in the cache make a new one
		if (mEmailDetailsApi == null) {
			mEmailDetailsApi = new EmailInformationApi();
		}

		if (savedInstanceState != null) {
			String thumbnailRequestIdentifierKey = savedInstanceState
					.getString(EMAIL_THUMBNAIL_API_KEY);
			if (thumbnailRequestIdentifierKey != null) {
				mEmailThumbnailApi = (EmailThumbnailApi) APIRequestCache.INSTANCE
						.getAPIRequest(thumbnailRequestIdentifierKey);
			}
		}

		if (mEmailThumbnailApi == null) {
			mEmailThumbnailApi = new EmailThumbnailApi();
		}

		if (savedInstanceState != null) {
			String subscriberRequestIdentifierKey = savedInstanceState
					.getString(EMAIL_SUBSCRIBER_LIST_API_KEY);
			if (subscriberRequestIdentifierKey != null) {
				mEmailSubscriberListApi = (EmailSubscriberListApi) APIRequestCache.INSTANCE
						.getAPIRequest(subscriberRequestIdentifierKey);
			}
		}

		// The subscriber and data-extension objects are both restored before either is created
		// fresh.
		if (savedInstanceState != null) {
			String dataExtensionRequestIdentifierKey = savedInstanceState
					.getString(EMAIL_DATA_EXTENSION_API_KEY);
			if (dataExtensionRequestIdentifierKey != null) {
				mDataExtensionContactsApi = (DataExtensionContactsApi) APIRequestCache.INSTANCE
						.getAPIRequest(dataExtensionRequestIdentifierKey);
			}
		}

		if (mEmailSubscriberListApi == null) {
			mEmailSubscriberListApi = new EmailSubscriberListApi();
		}

		if (mDataExtensionContactsApi == null) {
			mDataExtensionContactsApi = new DataExtensionContactsApi();
		}

		// A recreated activity restores the refresh flag and sets the result again, so the parent
		// still learns about an earlier successful action.
		if (savedInstanceState!= null) {
			mListShouldRefresh = savedInstanceState.getBoolean(REFRESH_ON_RETURN_KEY, false);
			setResultIntent();
		}

		// Not forced, so the API objects may reuse earlier results; only swipe refresh and the
		// error view's button pass true.
		fetchAllEmailData(false);
		setTitle();
	}

	/**
	 * Toggles the favorite based on FavoriteManager's current answer. Each callback is posted to
	 * the UI thread before touching the menu icon. For an add, a true status selects the icon and
	 * broadcasts the id, an Action text and isFavoriteAdded=true; false unselects it and shows the
	 * save-failure toast. For a remove, a true status keeps the icon selected with the failure
	 * toast, while false unselects it and broadcasts isFavoriteAdded=false. The intent is built up
	 * front and filled only in the branch that sends it.
	 */
	@VisibleForTesting
	public void addRemoveFavorite() {
		final Intent broadcastIntent = new Intent("addRemoveFavorite");
		if (FavoriteManager.INSTANCE.isFavorite(mEmailId, FAVORITE_CATEGORY)) {
			UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_REMOVE_FAVORITE, null);
			FavoriteManager.INSTANCE.removeFavorite(mEmailId, FAVORITE_CATEGORY, (favorite, status) -> runOnUiThread(() -> {
				if (status) {
					SLDSHelper.setSelectedFavorite(mFavoriteEmail, R.dimen.slds_square_icon_utility_medium);
					PrettyToast.show(MarketingCloudApplication.getContext().getString(R.string.email_details_favorite_save_failure));
				} else {
					SLDSHelper.setUnselectedFavorite(mFavoriteEmail, R.dimen.slds_square_icon_utility_medium);
					broadcastIntent.putExtra("id", mEmailId);
					broadcastIntent.putExtra("Action", "Removing a favorite");
					broadcastIntent.putExtra("isFavoriteAdded", false);
					LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext()).sendBroadcast(broadcastIntent);
				}
			}));
		} else {
			UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_ADD_FAVORITE, null);
			FavoriteManager.INSTANCE.addFavorite(mEmailId, FAVORITE_CATEGORY, (favorite, status) -> runOnUiThread(() -> {
				if (status) {
					SLDSHelper.setSelectedFavorite(mFavoriteEmail, R.dimen.slds_square_icon_utility_medium);
					broadcastIntent.putExtra("id", mEmailId);
					broadcastIntent.putExtra("Action", "Adding a favorite");
					broadcastIntent.putExtra("isFavoriteAdded", true);
					LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext()).sendBroadcast(broadcastIntent);
				} else {
					SLDSHelper.setUnselectedFavorite(mFavoriteEmail, R.dimen.slds_square_icon_utility_medium);
					PrettyToast.show(MarketingCloudApplication.getContext().getString(R.string.email_details_favorite_save_failure));
				}
			}));
		}
	}

	private void setTitle() {
		SLDSHelper.updateFontLight(mTitle);
	}

	private void setupSwipeRefresh() {
		mSwipeRefreshLayout = (ViewPagerSwipeRefreshLayout) findViewById(R.id.email_detail_swipe_refresh);

		// Without this view the activity gets no refresh listener, and setupViewPagerAdapter would
		// then dereference null.
		if (mSwipeRefreshLayout == null) {
			return;
		}

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Puts the tabs into their loading state before the forced reload.
				mViewPagerAdapter.emailDetailsAreLoading();
				fetchAllEmailData(true);
			}
		});
	}

	private ViewPager.OnPageChangeListener createOnPageListener() {
		return new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Stored so a rebuilt adapter can reselect this page; only the details tab logs an
				// analytics event.
				mViewPagerLocation = position;
				if (mViewPagerAdapter.isEmailDetailsTab(position)) {
					UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_DETAILS_TAB, null);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
	}

	/**
	 * Builds a new adapter each time it is called: from onCreate, and again from the details
	 * handler when the status turns out to be scheduled. In that case the tabs are removed, the
	 * position reset to 0, and the adapter rebuilt in scheduled mode with the tab strip hidden.
	 */
	private void setupViewPagerAdapter() {
		boolean isScheduled = EmailStatusHelper.isScheduled(mEmailStatus);

		mViewPagerAdapter =
				new EmailDetailViewPager(getSupportFragmentManager(), isScheduled);

		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(mViewPagerLocation);
		mTabLayout.setupWithViewPager(mViewPager);

		if (EmailStatusHelper.isScheduled(mEmailStatus)) {
			mTabLayout.setVisibility(View.GONE);
		}

		// The swipe layout is given the same adapter and selected index as the pager, so the two
		// stay in step.
		mSwipeRefreshLayout.setAdapter(mViewPagerAdapter);
		mSwipeRefreshLayout.setSelectedIndex(mViewPagerLocation);

		setUpOnPageChangeListener();
	}

	private void setUpOnPageChangeListener() {
		mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mViewPagerAdapter != null) {
					mSwipeRefreshLayout.setAdapter(mViewPagerAdapter);
				}
				mSwipeRefreshLayout.setSelectedIndex(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Pull-to-refresh is enabled only while the pager is idle, so a sideways page drag
				// is not read as a pull.
				mSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
			}
		};
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves what onCreate reads back: every API object's cache id, the status, and the refresh
		// flag.
		super.onSaveInstanceState(outState);

		if (mEmailTrackingApi != null) {
			outState.putString(EMAIL_API_TRACKING_IDENTIFIER_KEY, mEmailTrackingApi.getUniqueId());
		}

		if (mEmailDetailsApi != null) {
			outState.putString(EMAIL_API_IDENTIFIER_KEY, mEmailDetailsApi.getUniqueId());
		}

		if (mEmailThumbnailApi != null) {
			outState.putString(EMAIL_THUMBNAIL_API_KEY, mEmailThumbnailApi.getUniqueId());
		}

		if (mEmailSubscriberListApi != null) {
			outState.putString(EMAIL_SUBSCRIBER_LIST_API_KEY, mEmailSubscriberListApi.getUniqueId());
		}

		if (mDataExtensionContactsApi != null) {
			outState.putString(EMAIL_DATA_EXTENSION_API_KEY, mDataExtensionContactsApi.getUniqueId());
		}

		if (mEmailStatus != null) {
			outState.putSerializable(EMAIL_STATUS_KEY, mEmailStatus);
		}
		outState.putBoolean(REFRESH_ON_RETURN_KEY, mListShouldRefresh);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops any pending request from delivering into this destroyed activity.
		mSubscriptions.unsubscribe();

		// The API objects are destroyed only when the activity is really finishing; on a
		// configuration change they stay cached for the new instance to find by id.
		if (isFinishing()) {
			mEmailDetailsApi.onDestroy();
			mEmailTrackingApi.onDestroy();
			mEmailThumbnailApi.onDestroy();
			mEmailSubscriberListApi.onDestroy();
			mDataExtensionContactsApi.onDestroy();
		}

		// The code below detaches adapters, listeners and child views and nulls the fields, so the
		// views drop their references to this activity.
		if(mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setAdapter(null);
		}

		if(mViewPager != null && mOnPageChangeListener != null){
			mViewPagerAdapter.setEmailThumbnail(null);
			mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
			mViewPager.clearOnPageChangeListeners();
			mViewPager.removeAllViews();
			mViewPager.removeCallbacks(null);
			mViewPager = null;
		}

		if(mSwipeRefreshLayout != null){
			mSwipeRefreshLayout.setAdapter(null);
			mSwipeRefreshLayout.setOnRefreshListener(null);
			mSwipeRefreshLayout.removeCallbacks(null);
			mSwipeRefreshLayout.removeAllViews();
			mSwipeRefreshLayout = null;
		}

		if(mEmptyListView != null){
			mEmptyListView.setButtonTapListener(null);
			mEmptyListView.removeCallbacks(null);
			mEmptyListView.removeAllViews();
			mEmptyListView = null;
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		// Waits SCREEN_TRANSITION_DELAY before finishing with the popup animation; back, up and a
		// successful cancel all come through here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
			}
		}, TransitionConstants.SCREEN_TRANSITION_DELAY);
	}

	@Override
	public void showEmailPreview() {
		Intent intent = new Intent(this, SplitEmailPreviewActivity.class);

		// Hands the preview the loaded details, the id and any data-extension responses, which may
		// still be null.
		intent.putExtra(getString(R.string.email_preview_key), mEmailInformation);
		intent.putExtra(getString(R.string.email_preview_id_key), mEmailId);
		intent.putExtra(getString(R.string.email_target_list_key), mDataExtensionList);

		startActivity(intent);
		overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
	}

	/**
	 * Loading state: the pager is locked, the tab strip is shown unless the email is scheduled,
	 * and the error view is hidden while the spinner runs. The tab-touch flag is false here and
	 * true in hideLoadingAndUnlockViews.
	 */
	private void showLoadingAndLockViews() {
		mViewPager.setLocked(true);

		if (EmailStatusHelper.isScheduled(mEmailStatus)) {
			mTabLayout.setVisibility(View.GONE);
		} else {
			mTabLayout.setVisibility(View.VISIBLE);
		}
		mEmptyListView.setVisibility(View.GONE);
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		mSwipeRefreshLayout.setRefreshing(true);
		TabLayoutHelper.setTouchLockedOnTabLayout(mTabLayout, false);
		if (mViewPagerAdapter != null) {
			mViewPagerAdapter.setScrollViewEnabled(false);
		}
	}

	/**
	 * Reverses the lock and spinner but leaves tab-strip and error-view visibility as they are.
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
	 * Replaces pager, swipe layout and tabs with the error view; its refresh button starts a
	 * forced reload from the details request.
	 */
	private void showEmptyListView(String titleText, String messageText) {
		mViewPager.setVisibility(View.GONE);
		mSwipeRefreshLayout.setVisibility(View.GONE);
		mTabLayout.setVisibility(View.GONE);
		mEmptyListView.setVisibility(View.VISIBLE);

		mEmptyListView
				.updateEmptyListView(titleText, messageText,
						getResources().getString(R.string.generic_button_refresh));

		mEmptyListView.setButtonTapListener(new EmptyListView.EmptyListViewFragmentListener() {
			@Override
			public void emptyListViewButtonPressed() {
				mViewPagerAdapter.emailDetailsAreLoading();
				fetchAllEmailData(true);
			}
		});
	}

	/**
	 * Pass data from APIs to child fragments of view pager for display
	 */
	private void hydrateDetailViews() {
		// Called when tracking stats arrive and after actions. Passing this twice lets the
		// fragments call back into showEmailPreview and performAction.
		hideLoadingAndUnlockViews();
		mViewPagerAdapter.setEmailDetails(mEmailInformation, mEmailLookupStats, mEmailStatus, this, this);

		mViewPagerAdapter.setEmailTracking(mEmailLookupStats);
		mViewPagerAdapter.emailDetailsHaveLoaded();
	}

	private void setResultIntent() {
		Intent result = new Intent();
		result.putExtra(REFRESH_ON_RETURN_KEY, mListShouldRefresh);
		// Always RESULT_OK; the parent decides from the boolean extra.
		setResult(RESULT_OK, result);
	}

	/*
	 * These are used for getting all the data required for the Email Details
	 */

	private void fetchAllEmailData(boolean forceRefresh) {
		// Only the details request starts here; every other fetch is chained from its handlers.
		fetchEmailDetails(forceRefresh);
	}

	private void fetchEmailDetails(boolean forceRefresh) {
		// Views lock before the request, and the spinner stays until the stats arrive or an error
		// view replaces it.
		showLoadingAndLockViews();
		AsyncSubject<EmailInformation> emailDetailsFetch = mEmailDetailsApi
				.fetchEmailDetails(mEmailId, forceRefresh);
		mSubscriptions.add(emailDetailsFetch
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createEmailDetailsHandler(forceRefresh)));
	}

	private Observer<EmailInformation> createEmailDetailsHandler(final boolean forceRefresh) {
		return new Observer<EmailInformation>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

				// HTTP 403 shows the no-permission message; any other error shows the generic one.
				// The class is compared exactly, so a subclass of HttpException also gets the
				// generic message.
				if (e != null) {
					HttpException exception = null;
					if (e.getClass() == HttpException.class) {
						exception = (HttpException) e;
					}

					if (exception != null && exception.code() == 403) {
						//No permission access to email
						EmailDetailActivity.this
								.showEmptyListView(
										getResources().getString(R.string.no_permissions_access_title),
										getResources().getString(R.string.no_permissions_access_description));
					} else {
						EmailDetailActivity.this
								.showEmptyListView(getResources().getString(R.string.email_details_error_fetching_title),
										getResources().getString(R.string.email_details_error_fetching_content));
					}

				}
				// The adapter is left in its loading state behind the error view.
				mViewPagerAdapter.emailDetailsAreLoading();
				hideLoadingAndUnlockViews();
			}

			@Override
			public void onNext(EmailInformation emailDetails) {
				// Status is updated first so the scheduled check below uses the fresh value.
				mEmailStatus = EmailStatusHelper.getStatus(emailDetails.getStatus());
				if (EmailStatusHelper.isScheduled(mEmailStatus)) {
					mTabLayout.removeAllTabs();
					mViewPagerLocation = 0;
					setupViewPagerAdapter();
				}

				// The stats result is delivered through the main-thread scheduler after this
				// method returns, so mEmailInformation is assigned by the time the stats handler
				// reads it.
				fetchEmailLookupStats(forceRefresh);
				mEmailInformation = emailDetails;
			}
		};
	}

	private void fetchEmailLookupStats(boolean forceRefresh) {
		AsyncSubject<EmailLookupStats> emailTrackingInfoFetch = mEmailTrackingApi
				.fetchEmailTrackingInfo(mEmailId, forceRefresh);
		mSubscriptions.add(emailTrackingInfoFetch
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createEmailTrackingHandler(forceRefresh)));
	}

	private Observer<EmailLookupStats> createEmailTrackingHandler(final boolean forceRefresh) {
		return new Observer<EmailLookupStats>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A stats failure shows the generic error even though the details themselves
				// loaded.
				EmailDetailActivity.this
						.showEmptyListView(getResources().getString(R.string.email_details_error_fetching_title),
								getResources().getString(R.string.email_details_error_fetching_content));
				hideLoadingAndUnlockViews();
			}

			@Override
			public void onNext(EmailLookupStats emailLookup) {
				// Stats are stored and the tabs filled, then the thumbnail and subscriber lookups
				// run independently. Their handlers ignore errors, so a failure there leaves the
				// tabs as they are.
				mEmailLookupStats = emailLookup;
				hydrateDetailViews();
				fetchEmailThumbnail(forceRefresh);
				fetchSubscriberLookup(mEmailInformation, forceRefresh);
			}
		};
	}

	private void fetchEmailThumbnail(boolean forceRefresh) {
		AsyncSubject<EmailThumbnailPreview> emailThumbnailFetch = mEmailThumbnailApi
				.fetchEmailPreviewThumbnail(mEmailId, forceRefresh);
		mSubscriptions.add(emailThumbnailFetch
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createThumbnailHandler()));
	}

	private Observer<EmailThumbnailPreview> createThumbnailHandler() {
		return new Observer<EmailThumbnailPreview>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(final EmailThumbnailPreview emailThumbnail) {
				mViewPagerAdapter.setEmailThumbnail(emailThumbnail);
			}
		};
	}

	/**
	 * Collects the numeric ids of targets that have one; for example, ids "12", null and "40"
	 * build a request for 12 and 40. A non-numeric id throws NumberFormatException from
	 * Integer.parseInt. With no ids no request is made, so no data-extension fetch follows either.
	 */
	private void fetchSubscriberLookup(EmailInformation emailDetails, boolean forceRefresh) {
		EmailSubscriberListRequest subscriberLookup = new EmailSubscriberListRequest();

		if (emailDetails.getTargetLists() != null && emailDetails.getTargetLists().size() > 0) {
			for (Target target : emailDetails.getTargetLists()) {
				if (target.getId() != null) {
					subscriberLookup.add(new SubscriberId(Integer.parseInt(target.getId())));
				}
			}
		}

		if (subscriberLookup.size() > 0) {
			AsyncSubject<List<EmailSubscriberListPair>> emailSubscriberListFetch = mEmailSubscriberListApi
					.fetchSubscriberCounts(mEmailId, subscriberLookup, forceRefresh);
			mSubscriptions.add(emailSubscriberListFetch
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(createSubscriberListHandler()));
		}
	}

	private Observer<List<EmailSubscriberListPair>> createSubscriberListHandler() {
		return new Observer<List<EmailSubscriberListPair>>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(List<EmailSubscriberListPair> list) {
				// Each LIST-type target hands the whole count list to the adapter; any other type
				// starts an unforced data-extension fetch by its object id.
				if (mEmailInformation != null) {
					for (Target target : mEmailInformation.getTargetLists()) {
						if (target != null && target.getObjectType().equals(Target.TargetType.LIST.value())) {
							mViewPagerAdapter.setSubscriberList(list);
						} else if (target != null) {
							fetchDataExtensionLookup(target.getObjectId(), false);
						}
					}
				}
			}
		};
	}

	private void fetchDataExtensionLookup(String dataExtensionId, boolean forceRefresh) {
		// Each call starts a new list, so a response is appended to whichever list is current when
		// it arrives.
		mDataExtensionList = new ArrayList<>();
		AsyncSubject<DataExtensionContactsResponse> dataExtensionFetch = mDataExtensionContactsApi
				.fetchContacts(dataExtensionId, forceRefresh);
		mSubscriptions.add(dataExtensionFetch
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createDataExtensionListHandler()));
	}

	private Observer<DataExtensionContactsResponse> createDataExtensionListHandler() {
		return new Observer<DataExtensionContactsResponse>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(DataExtensionContactsResponse response) {
				// Kept for the preview screen and shown alongside the current details.
				mDataExtensionList.add(response);
				mViewPagerAdapter.setDataExtension(response, mEmailInformation);
			}
		};
	}

	@Override
	public void performAction(final ActionType actionType) {
		// A fresh action API per call; it is not cached, so it is not restored if the activity is
		// recreated.
		EmailActionApi emailEventApi = new EmailActionApi();

		logEmailActionEvent(actionType);

		showLoadingAndLockViews();
		mViewPagerAdapter.emailDetailsAreLoading();
		AsyncSubject<EmailInformation> sendRequest = emailEventApi
				.performEmailAction(mEmailId, actionType);

		mSubscriptions.add(sendRequest
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(performEmailActionHandler(actionType)));
	}

	private void logEmailActionEvent(ActionType actionType) {
		// Action types are compared by their getActionType values; any other type is not logged.
		if (actionType.getActionType() == ActionType.PAUSE.getActionType()) {
			UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_PAUSE_CONFIRMED, null);
		} else if (actionType.getActionType() == ActionType.RESUME.getActionType()) {
			UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_RESUME_CONFIRMED, null);
		} else if (actionType.getActionType() == ActionType.CANCEL.getActionType()) {
			UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_CANCEL_CONFIRMED, null);
		}
	}

	@VisibleForTesting
	public Observer<EmailInformation> performEmailActionHandler(final ActionType actionType) {
		return new Observer<EmailInformation>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Redraws the tabs from the previous data, then shows the action's own error text.
				hideLoadingAndUnlockViews();
				hydrateDetailViews();
				PrettyToast.show(actionType.getError());
			}

			@Override
			public void onNext(EmailInformation email) {

				// The returned email replaces the shown details, and the parent is told to refresh
				// on return.
				mEmailInformation = email;
				mEmailStatus = EmailStatusHelper.getStatus(email.getStatus());

				mListShouldRefresh = true;
				setResultIntent();

				PrettyToast.show(actionType.getSuccess());

				// Drops the details held by the details API after the action changed the email.
				mEmailDetailsApi.clearEmailDetails();
				// A cancel also removes the email from favorites if it is one, then closes the
				// screen; other actions redraw the tabs with the new data.
				if (actionType.getActionType() == ActionType.CANCEL.getActionType()) {
					//If the favorite is active and we are canceling the email, remove it from the favorites.
					if(FavoriteManager.INSTANCE.isFavorite(mEmailId, FavoriteCategory.EMAIL)) {
						addRemoveFavorite();
					}
					closeActivity();
				} else {
					hydrateDetailViews();
				}
			}
		};
	}
}
