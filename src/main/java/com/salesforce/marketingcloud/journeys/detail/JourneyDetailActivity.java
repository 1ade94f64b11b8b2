/*
 * Shows one version of a journey and its event schedule. The journey and version come from the
 * intent; the version history is fetched first, the entry matching the version is chosen, and if
 * it has an event id the schedule details are fetched before the views are filled. The two request
 * objects are kept in APIRequestCache by unique id across recreation, so a rotated activity
 * reattaches to requests already in flight. Swipe-to-refresh and the empty view's button both
 * restart the chain with a refresh.
 */
package com.salesforce.marketingcloud.journeys.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.journeys.api.JourneyDetailApi;
import com.salesforce.marketingcloud.journeys.api.JourneyEventApi;
import com.salesforce.marketingcloud.journeys.object.Journey;
import com.salesforce.marketingcloud.journeys.object.JourneyList;
import com.salesforce.marketingcloud.journeys.object.JourneyScheduleDetails;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * This class is responsible for displaying the detail screen of Journeys.
 */
public class JourneyDetailActivity extends AppCompatActivity {
	/**
	 * Bundle keys under which the unique ids of the two request objects are saved and read back.
	 */
	static String JOURNEY_DETAILS_API_IDENTIFIER_KEY = "JourneyDetailApiKey";
	static String JOURNEY_EVENT_API_IDENTIFIER_KEY          = "JourneyEventApiKey";

	private Journey                   mJourney;
	/**
	 * Stays 0 when the intent carries no version extra, because unboxing a null Integer throws and
	 * the catch swallows it.
	 */
	private int                       mJourneyVersion;
	private JourneyDetailApi          mJourneyDetailApi;
	private JourneyEventApi           mJourneyEventApi;
	private TextView                  mTitle;
	private MCSwipeRefreshLayout      mSwipeRefreshLayout;
	private EmptyListView             mEmptyListView;
	private JourneyDetailView mJourneyDetailView;
	private CompositeSubscription     mSubscriptions;

	/**
	 * The toolbar is set up here, after onCreate has inflated the layout.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		final Toolbar myToolbar = findViewById(R.id.journey_detail_toolbar);
		setSupportActionBar(myToolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedBundleState) {
		super.onCreate(savedBundleState);

		setContentView(R.layout.journey_detail_activity);

		mTitle = findViewById(R.id.journey_detail_title);
		mEmptyListView = findViewById(R.id.journey_detail_empty_list_view);
		mJourneyDetailView = findViewById(R.id.journey_detail_view);

		try {
			mJourney = (Journey) getIntent().getSerializableExtra(this.getString(R.string.journey_detail_key));
		} catch (Exception ex) {
		}

		try {
			mJourneyVersion = (Integer) getIntent().getSerializableExtra(this.getString(R.string.journey_detail_version_id_key));
		} catch (Exception ex) {
		}

		mSubscriptions = new CompositeSubscription();

		// On recreation the saved id looks up the existing request object, so its recorded subject
		// is reused; a new one is made only when none is found.
		if (savedBundleState != null) {
			final String id = savedBundleState.getString(JOURNEY_DETAILS_API_IDENTIFIER_KEY);

			if (id != null) {
				mJourneyDetailApi = (JourneyDetailApi) APIRequestCache.INSTANCE.getAPIRequest(id);
			}
		}

		if (mJourneyDetailApi == null) {
			mJourneyDetailApi = new JourneyDetailApi();
		}

		if (savedBundleState != null) {
			final String id = savedBundleState.getString(JOURNEY_EVENT_API_IDENTIFIER_KEY);

			if (id != null) {
				mJourneyEventApi = (JourneyEventApi) APIRequestCache.INSTANCE.getAPIRequest(id);
			}
		}

		if (mJourneyEventApi == null) {
			mJourneyEventApi = new JourneyEventApi();
		}

		// The swipe layout must be found before fetchJourneyDetails, which shows the loading state
		// on it.
		setupSwipeToRefresh();
		fetchJourneyDetails(false);

		setTitle();
		logUsageEvent();

	}

	private void setTitle(){
		SLDSHelper.updateFontLight(mTitle);
	}

	private void logUsageEvent() {
		UsageAnalytics.log(UsageAnalytics.UsageKey.JOURNEY_SHOW_DETAIL_VIEW, null);
	}

	/**
	 * isLoading hides both the detail view and the swipe layout, and the swipe layout is then made
	 * visible again, so only the spinner shows.
	 */
	private void showLoadingAndLockViews() {
		isLoading();

		mEmptyListView.setVisibility(View.GONE);
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		mSwipeRefreshLayout.setRefreshing(true);
	}

	private void hideLoadingAndUnlockViews() {
		hasLoaded();

		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Will show the empty list view with the title and body provided.
	 * @param title - The title of the empty view that is shown
	 * @param body - The error message or description of the empty view that is shown.
	 */
	private void showEmptyListView(String title, String body) {
		// The swipe layout is hidden while the empty view is up; its refresh button restarts the
		// fetch with a refresh.
		mSwipeRefreshLayout.setVisibility(View.GONE);
		mEmptyListView.setVisibility(View.VISIBLE);
		mEmptyListView.updateEmptyListView(title, body, this.getResources().getString(R.string.generic_button_refresh));

		mEmptyListView.setButtonTapListener(new EmptyListView.EmptyListViewFragmentListener() {
			@Override
			public void emptyListViewButtonPressed() {
				fetchJourneyDetails(true);
			}
		});

	}

	/**
	 * Stops the loading state first, then fills the general details and the event details;
	 * eventDetails is null when the journey has no event id.
	 */
	private void hydrateDetailViews(Journey currentJourney,
	                                JourneyScheduleDetails eventDetails){
		hideLoadingAndUnlockViews();
		setDetails(currentJourney);
		setEventDetails(eventDetails, currentJourney);
	}

	public void isLoading() {
		if (mJourneyDetailView != null) {
			mJourneyDetailView.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.GONE);
		}
	}

	public void hasLoaded() {
		if (mJourneyDetailView != null) {
			LayoutAnimations.fadeInView(mJourneyDetailView);
		}
	}

	public void setDetails(Journey journey) {
		if (mJourneyDetailView != null) {
			mJourneyDetailView.set(journey);
		}
	}

	public void setEventDetails(JourneyScheduleDetails eventDetails, Journey correspondingJourney) {
		if (mJourneyDetailView != null) {
			mJourneyDetailView.setEventDetail(eventDetails, correspondingJourney);
		}
	}

	private void setupSwipeToRefresh() {
		mSwipeRefreshLayout = findViewById(R.id.journey_detail_swipe_refresh);

		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					fetchJourneyDetails(true);
				}
			});
		}
	}

	/**
	 * Linear search returning the first journey whose version matches. With versions [1, 2, 3] and
	 * version 2 it returns the second entry; with version 0 and no such entry it returns null.
	 */
	private Journey getJourneyByVersion(ArrayList<Journey> journeys, int version) {
		for (int i = 0; i < journeys.size(); i++) {
			Journey journey = journeys.get(i);

			if (journey.getVersion() == version) {
				return journey;
			}
		}

		return null;
	}

	/**
	 * Each call subscribes a new handler; when the id matches and no refresh is asked, the API
	 * returns the same AsyncSubject, which replays its last result.
	 */
	private void fetchJourneyDetails(boolean shouldRefresh) {
		showLoadingAndLockViews();
		AsyncSubject<JourneyList> subject;
		subject = mJourneyDetailApi.fetchJourneyVersionHistory(mJourney.getId(), shouldRefresh);
		mSubscriptions.add(subject.observeOn(AndroidSchedulers.mainThread()).subscribe(createJourneyDetailsHandler(shouldRefresh)));
	}

	private Observer<JourneyList> createJourneyDetailsHandler(boolean shouldRefresh){
		return new Observer<JourneyList>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				showEmptyListView(getResources().getString(R.string.journey_details_error_fetching_title), getResources().getString(R.string.generic_please_refresh));
				hideLoadingAndUnlockViews();
			}

			@Override
			public void onNext(JourneyList journeyList) {

				// A null list, a missing journey array or an empty one all lead to the same error
				// view as a failed request.
				if(journeyList != null
						&& journeyList.getJourneys() != null
						&& !journeyList.getJourneys().isEmpty()){

					// Keep the previous journey when the version is missing so a later refresh still has an id
					Journey journey = getJourneyByVersion(journeyList.getJourneys(), mJourneyVersion);

					if(journey != null){
						mJourney = journey;

						// With an event id, the views are filled by the event handler once the
						// schedule arrives; without one, they are filled right away with no event
						// details.
						if(mJourney.getEventId() != null){
							fetchJourneyEventDetails(mJourney.getEventId(), shouldRefresh);
						}else {
							hydrateDetailViews(mJourney, null);
						}
					}else {
						showEmptyListView(getResources().getString(R.string.journey_details_error_fetching_title), getResources().getString(R.string.generic_please_refresh));
						hideLoadingAndUnlockViews();
					}
				}else {
					showEmptyListView(getResources().getString(R.string.journey_details_error_fetching_title), getResources().getString(R.string.generic_please_refresh));
					hideLoadingAndUnlockViews();
				}
			}
		};
	}

	/**
	 * The shouldRefresh flag passed down from the version history fetch decides whether the event
	 * lookup may use the cache.
	 */
	private void fetchJourneyEventDetails(String eventId, boolean shouldRefresh) {
		showLoadingAndLockViews();

		AsyncSubject<JourneyScheduleDetails> subject;
		subject = mJourneyEventApi.fetchJourneyScheduleDetails(eventId, shouldRefresh);
		mSubscriptions.add(subject.observeOn(AndroidSchedulers.mainThread()).subscribe(createJourneyEventDetailsHandler()));

	}

	private Observer<JourneyScheduleDetails> createJourneyEventDetailsHandler(){
		return new Observer<JourneyScheduleDetails>() {
			@Override
			public void onCompleted() {
				// Ends the loading state even when onNext received null and skipped filling the
				// views.
				hideLoadingAndUnlockViews();
			}

			@Override
			public void onError(Throwable e) {
				showEmptyListView(getResources().getString(R.string.journey_details_error_fetching_title), getResources().getString(R.string.generic_please_refresh));
				hideLoadingAndUnlockViews();
			}

			@Override
			public void onNext(JourneyScheduleDetails eventDetails) {
				// Enters the loading state again, and the views are filled only when both the
				// details and the journey are present.
				showLoadingAndLockViews();

				if(eventDetails != null){
					if(mJourney != null){
						hydrateDetailViews(mJourney, eventDetails);
					}
				}
			}
		};
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the ids are saved; the request objects stay in APIRequestCache, where onCreate
		// finds them again.
		if (mJourneyDetailApi != null) {
			outState.putString(JOURNEY_DETAILS_API_IDENTIFIER_KEY, mJourneyDetailApi.getUniqueId());
		}

		if (mJourneyEventApi != null) {
			outState.putString(JOURNEY_EVENT_API_IDENTIFIER_KEY, mJourneyEventApi.getUniqueId());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The activity's own subscriptions are always released, but the request objects are
		// destroyed only when finishing, so they survive a configuration change for the next
		// instance.
		mSubscriptions.unsubscribe();

		if (isFinishing()) {
			mJourneyDetailApi.onDestroy();
			mJourneyEventApi.onDestroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				closeActivity();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		// Waits SCREEN_TRANSITION_DELAY before finishing, then applies the popup exit animation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				JourneyDetailActivity.this.finish();
				JourneyDetailActivity.this.overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
			}

		}, TransitionConstants.SCREEN_TRANSITION_DELAY);
	}
}
