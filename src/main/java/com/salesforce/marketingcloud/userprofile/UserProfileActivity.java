/*
 * Shows the user's account details (email, user name, time zone and language) on a pull-to-refresh
 * screen. onCreate binds the views and restores the UserProfileAPI request from APIRequestCache,
 * using the id that onSaveInstanceState stored, or makes a new request; it then fetches with
 * cached data allowed. Pull-to-refresh and the error view's retry button fetch again with both
 * caches bypassed. Each fetch adds a main-thread observer to mSubscriptions; on success the
 * observer stores the profile app-wide and fades the rows in, and on error it shows the empty list
 * view. onDestroy drops those observers and ends the request only when the activity is really
 * finishing.
 */
package com.salesforce.marketingcloud.userprofile;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.KeyValueVerticalListItem;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.userprofile.api.UserProfileAPI;
import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity for displaying user account details.
 */

public class UserProfileActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Heading text view; it gets the light font each time a profile is shown.
     */
    private TextView mTitle;

    /**
     * Holds every fetch subscription this activity makes, so onDestroy can end them all at once;
     * it must exist before the first fetch in onCreate.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Request that outlives configuration changes through APIRequestCache; its unique id goes into
     * the saved state, so a recreated activity reattaches to the same pending or finished request
     * rather than starting over.
     */
    private UserProfileAPI mUserAccountActivityAPI;

    /**
     * Container of the four detail rows; it stays hidden until onNext delivers a profile, and is
     * then faded in.
     */
    private LinearLayout mAccountDetailView;

    private KeyValueVerticalListItem mEmailAddress;

    private KeyValueVerticalListItem mUserID;

    private KeyValueVerticalListItem mTimezone;

    private KeyValueVerticalListItem mLanguage;

    private EmptyListView mEmptyListView;

    private MCSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar is installed after onCreate, and the Up arrow is enabled only if that yields
        // an action bar; presses on it arrive in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar((Toolbar) findViewById(R.id.user_account_toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_activity);

        mAccountDetailView = (LinearLayout) findViewById(R.id.user_detail_cells);
        mEmailAddress = (KeyValueVerticalListItem) findViewById(R.id.user_account_email);
        mUserID = (KeyValueVerticalListItem) findViewById(R.id.user_account_id);
        mTimezone = (KeyValueVerticalListItem) findViewById(R.id.user_account_timezone);
        mLanguage = (KeyValueVerticalListItem) findViewById(R.id.user_account_language);
        mTitle = (TextView) findViewById(R.id.account_title);
        mSubscriptions = new CompositeSubscription();
        // Must run before fetchAccountDetails, because the fetch calls showLoading, which reads
        // mSwipeRefreshLayout.
        setupSwipeToRefresh();
        mEmptyListView = (EmptyListView) findViewById(R.id.account_detail_empty_list_view);
        // On recreation the saved id is looked up in the cache; if no id was saved or the lookup
        // gives null, the check below makes a fresh request.
        if (savedInstanceState != null) {
            String apiId = savedInstanceState.getString(UserProfileAPI.USER_PROFILE_API_IDENTIFIER_KEY);
            if (apiId != null) {
                mUserAccountActivityAPI = (UserProfileAPI) APIRequestCache.INSTANCE.getAPIRequest(apiId);
            }
        }
        if (mUserAccountActivityAPI == null) {
            mUserAccountActivityAPI = new UserProfileAPI();
        }

        mAccountDetailView.setVisibility(View.GONE);
        // The first fetch passes true, so it may reuse the request's held result or the service's
        // cached profile instead of calling the network.
        fetchAccountDetails(true);
        setTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Hides view

    private void userAccountDetailsAreLoading() {
        mAccountDetailView.setVisibility(View.GONE);
    }

    // Fade in view

    private void userAccountDetailsHaveLoaded() {
        LayoutAnimations.fadeInView(mAccountDetailView);
    }

    private void showLoading() {
        // The guard skips re-setting the spinner when a swipe gesture has already started it.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void setupSwipeToRefresh() {
        mSwipeRefreshLayout = (MCSwipeRefreshLayout) findViewById(R.id.account_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // Shows empty list view.

    private void showEmptyListView() {
        // The spinner is stopped first, so the error view does not appear under a running refresh
        // indicator.
        hideLoading();

        mEmptyListView.setVisibility(View.VISIBLE);
        mEmptyListView.updateEmptyListView(
            getString(R.string.account_loading_error_title),
            getString(R.string.account_loading_error_description),
            getString(R.string.action_refresh));

        mEmptyListView.setButtonTapListener(new EmptyListView.EmptyListViewFragmentListener() {
            // On Empty View Button Pressed

            @Override
            public void emptyListViewButtonPressed() {
                // Retry hides the details again and fetches afresh, since the held request
                // failed.
                userAccountDetailsAreLoading();
                fetchAccountDetails(false);
            }
        });

    }

    // Sets the title of the toolbar.

    private void setTitle() {
        setTitle(R.string.user_account_title);
    }

    // Set view of the user account details.

    private void setView(UserProfile userProfile) {
        // The time zone row prefers this info id; when it is null or empty, the time zone's
        // display name is shown instead, e.g. a null id falls back to getName().
        String timeZoneInfo = userProfile.getTimezone().getTimeZoneInfoId();
        SLDSHelper.updateFontLight(mTitle);
        mEmailAddress.set(getResources().getString(R.string.user_email_address), userProfile.getEmail());
        mUserID.set(getResources().getString(R.string.user_username), userProfile.getUserName());
        if (timeZoneInfo != null && !timeZoneInfo.isEmpty()) {
            mTimezone.set(getResources().getString(R.string.user_timezone), userProfile.getTimezone().getTimeZoneInfoId());
        } else {
            mTimezone.set(getResources().getString(R.string.user_timezone), userProfile.getTimezone().getName());
        }
        mLanguage.set(getResources().getString(R.string.user_language), userProfile.getLocale());
        userAccountDetailsHaveLoaded();
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
        // Only the id is saved; onCreate uses it to find the live request object in
        // APIRequestCache.
        if (mUserAccountActivityAPI != null) {
            instanceState.putString(UserProfileAPI.USER_PROFILE_API_IDENTIFIER_KEY, mUserAccountActivityAPI.getUniqueId());
        }
    }

    /**
     * With true, the request may return its held subject and the service its cache; with false,
     * both are skipped and a new network call is made. Results are moved to the main thread
     * because the observer updates views.
     */
    private void fetchAccountDetails(boolean shouldUseCachedData) {
        showLoading();
        Observable<UserProfile> worker = mUserAccountActivityAPI.getAccountDetails(shouldUseCachedData);
        mSubscriptions.add(worker.observeOn(AndroidSchedulers.mainThread()).subscribe(createAccountDetailsWorkersHandler()));
    }

    private Observer<UserProfile> createAccountDetailsWorkersHandler() {
        return new Observer<UserProfile>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure, network or parsing, ends in the same empty view whose button
                // retries without the cache.
                showEmptyListView();
            }

            @Override
            public void onNext(UserProfile userProfile) {
                // The profile is stored app-wide before it is shown, in place of any earlier error.
                AppUserSettings.INSTANCE.setCurrentUserProfile(userProfile);
                mEmptyListView.setVisibility(View.GONE);
                setView(userProfile);
                hideLoading();
            }
        };
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Closes activity

    private void closeActivity() {
        // Finishing is posted to this thread's looper after SCREEN_TRANSITION_DELAY milliseconds,
        // and the popup animations replace the default exit transition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, including rotation, so no callback touches the views of a dead
        // instance; only this activity's observers are dropped here.
        mSubscriptions.unsubscribe();

        // isFinishing is false during a configuration change, so the request is kept for the next
        // instance to reattach to; only a real exit calls its onDestroy.
        if (isFinishing()) {
            if (mUserAccountActivityAPI != null) {
                mUserAccountActivityAPI.onDestroy();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always bypasses the cached data.
        fetchAccountDetails(false);
    }
}
