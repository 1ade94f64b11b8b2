package com.salesforce.marketingcloud.businessunit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.PermissionsAPI;
import com.salesforce.marketingcloud.api.data.BusinessRuleAccessResponse;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.businessunit.adapter.BusinessUnitViewPagerAdapter;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnitKeyValueHelper;
import com.salesforce.marketingcloud.businessunit.object.GetAllBusinessUnitsResponse;
import com.salesforce.marketingcloud.businessunit.object.GetUserKeyValuesResponse;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.data.model.BusinessRuleAccessModel;
import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.generic.ui.SwipeLockViewPager;
import com.salesforce.marketingcloud.generic.ui.TabLayoutHelper;
import com.salesforce.marketingcloud.generic.ui.ViewPagerSwipeRefreshLayout;
import com.salesforce.marketingcloud.login.object.Authentication;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.permission.object.GetAppProvisionsResponse;
import com.salesforce.marketingcloud.permission.object.GetUserPermissionsResponse;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * An activity that allows the user to view the list of all business units they can switch to, as well as the
 * recently and commonly used ones. They can switch their business unit by simply tapping on a specific name in the
 * list
 */
public class BusinessUnitActivity extends AppCompatActivity implements BusinessUnitSwitchListener {

    private TextView mTitle;
    private TabLayout mTabLayout;
    private SwipeLockViewPager mViewPager;
    private BusinessUnitViewPagerAdapter mViewPagerAdapter;
    private ViewPagerSwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyListView mEmptyListView;

    private BusinessUnitActivityAPI mBusinessUnitActivityAPI;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private PermissionsAPI mPermissionsApi;

    /**
     * Bundle key under which the API object's unique ID is saved across recreation.
     */
    private static String API_IDENTIFIER_KEY = "BusinessUnitActivityAPIKey";
    private static final int INTENT_BU_SEARCH = 1;
    private static int SHOW_RECENT_AND_FAVORITES_THRESHOLD = 10;

    private List<BusinessUnit> mAllBusinessUnits;
    /**
     * Read when the options menu is created, to decide whether the search button is shown.
     */
    private Boolean mFavoritesAndRecentDisplayed = false;
    private MenuItem mSearchMenuButton;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private int mViewPagerLocation = 0;

    @Inject
    FuelBusinessRuleService fuelBusinessRuleService;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills fuelBusinessRuleService, which the last step of the switch chain uses.
        AndroidInjection.inject(this);

        setContentView(R.layout.business_unit_activity);

        mTitle = findViewById(R.id.bu_title);
        Toolbar toolbar = findViewById(R.id.toolbar);

        SLDSHelper.updateFontLight(mTitle);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Drawable updateIcon =
                    Icons.getDrawable(this,
                            Icons.UtilityIcons.UtilityClose,
                            getResources().getDimensionPixelSize(R.dimen.slds_square_icon_utility_medium),
                            ContextCompat.getColor(this, R.color.text_color_primary));

            if (updateIcon != null) {
                updateIcon.setTint(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
                getSupportActionBar().setHomeAsUpIndicator(updateIcon);

            } else {
                getSupportActionBar()
                        .setHomeAsUpIndicator(Icons.getDrawable(this,
                                Icons.UtilityIcons.UtilityClose,
                                getResources().getDimensionPixelSize(R.dimen.slds_square_icon_utility_medium),
                                ContextCompat.getColor(this, R.color.text_color_primary)));
            }
        }

        if (savedInstanceState != null) {
            String apiUniqueIdentifier = savedInstanceState.getString(API_IDENTIFIER_KEY);
            if (apiUniqueIdentifier != null) {
                // The saved ID lets a recreated activity pick up the same API object from
                // APIRequestCache, so requests and state started before a configuration change are
                // reused instead of repeated. If nothing is cached under that ID, the null check
                // below creates a fresh object.
                mBusinessUnitActivityAPI = (BusinessUnitActivityAPI) APIRequestCache.INSTANCE.getAPIRequest(apiUniqueIdentifier);
            }
        }

        if (mBusinessUnitActivityAPI == null) {
            mBusinessUnitActivityAPI = new BusinessUnitActivityAPI();
        }

        mEmptyListView = findViewById(R.id.bu_empty_list_view);
        mTabLayout = findViewById(R.id.business_unit_tab_layout);
        mViewPager = findViewById(R.id.business_unit_pager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selected page so setUpViewPagerAdapter can restore it after the
                // adapter is rebuilt by a refresh.
                mViewPagerLocation = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSwipeRefreshLayout = findViewById(R.id.bu_swipe_refresh);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    fetchAllBusinessUnits(false);
                }
            });
        }

        // The first load may use cached data. The pull-to-refresh and error-retry paths pass false
        // to force a fresh fetch.
        fetchAllBusinessUnits(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_option, menu);
        mSearchMenuButton = menu.findItem(R.id.bu_search_menu_item);
        SLDSHelper.setIcon(mSearchMenuButton, Icons.UtilityIcons.UtilitySearch, R.dimen.slds_square_icon_utility_medium);

        // Handles the case where the units finished loading before the menu was built.
        if (mFavoritesAndRecentDisplayed) {
            mSearchMenuButton.setVisible(true);
        } else {
            mSearchMenuButton.setVisible(false);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            closeActivity();
            return true;
        }

        if (id == R.id.bu_search_menu_item) {
            Intent intent = new Intent(this, BusinessUnitSearchActivity.class);
            // The result comes back in onActivityResult, which closes this screen when the search
            // reports a successful switch.
            startActivityForResult(intent, INTENT_BU_SEARCH);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Close activity if the search screen reported a successful switch
        if (requestCode == INTENT_BU_SEARCH && resultCode == RESULT_OK) {
            closeActivity();
        }
    }

    /**
     * {@inheritDoc}
     *
     * We save the unique ID of our API object, so on recreation this API object can be re-utilized
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBusinessUnitActivityAPI != null) {
            // Read back in onCreate to find this API object in APIRequestCache.
            outState.putString(API_IDENTIFIER_KEY, mBusinessUnitActivityAPI.getUniqueId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending request callback so none of them touches views after the activity is
        // destroyed. This happens whether or not the activity is finishing.
        mSubscriptions.unsubscribe();

        if (isFinishing()) {
            if (mBusinessUnitActivityAPI != null) {
                // The API object is torn down only when the activity is really finishing. On a
                // configuration change it stays alive so the recreated activity can fetch it again
                // by the ID saved in onSaveInstanceState.
                mBusinessUnitActivityAPI.onDestroy();
            }

        }

        if (mSwipeRefreshLayout != null) {
            // Releases the refresh layout's reference to the pager adapter when the activity is
            // destroyed.
            mSwipeRefreshLayout.setAdapter(null);
        }

        if (mViewPager != null && mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    // region Helper Functions

    /**
     * Sets {@link #mOnPageChangeListener} and binds it to {@link #mViewPager}
     */
    private void setUpOnPageChangeListener() {
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (mViewPagerAdapter != null) {
                    // Keeps the refresh layout bound to the current adapter and the newly selected
                    // page index.
                    mSwipeRefreshLayout.setAdapter(mViewPagerAdapter);
                }
                mSwipeRefreshLayout.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the pager is idle, so a horizontal swipe
                // between pages cannot start a refresh.
                mSwipeRefreshLayout.setEnabled((state == ViewPager.SCROLL_STATE_IDLE));
            }
        };

        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Helper method to show loading and lock the user's views
     */
    private void showLoadingAndLockViews() {
        mViewPager.setLocked(true);
        mViewPager.setVisibility(View.VISIBLE);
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
     * Helper method to hide loading and unlock the user's views
     */
    private void hideLoadingAndUnlockViews() {
        mSwipeRefreshLayout.setRefreshing(false);
        mViewPager.setLocked(false);

        TabLayoutHelper.setTouchLockedOnTabLayout(mTabLayout, true);
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setScrollViewEnabled(true);
        }
    }

    /**
     * Helper method to show error message
     */
    private void showErrorMessage() {
        mViewPager.setVisibility(View.GONE);
        // Detaching the adapter and removing the tabs leaves only the empty-list view visible. Its
        // button retries without cache.
        mViewPager.setAdapter(null);

        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTabLayout.removeAllTabs();

        mEmptyListView.setVisibility(View.VISIBLE);
        mEmptyListView.updateEmptyListView(getString(R.string.bu_loading_error_title),
                getString(R.string.bu_loading_error_description),
                getString(R.string.action_refresh));

        mEmptyListView.setButtonTapListener(new EmptyListView.EmptyListViewFragmentListener() {
            @Override
            public void emptyListViewButtonPressed() {
                fetchAllBusinessUnits(false);
            }
        });
    }

    // endregion

    // region Business Unit "Switching"

    /**
     * Fetch list of all business units
     *
     * @param allowCachedData
     *         boolean determines if use cache for look up
     */
    private void fetchAllBusinessUnits(boolean allowCachedData) {
        showLoadingAndLockViews();

        mSubscriptions.add(mBusinessUnitActivityAPI.getAllBusinessUnits(allowCachedData, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAllBusinessUnitsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view is set up before the loading state is cleared, so the
                        // spinner stops on the error screen.
                        showErrorMessage();
                        hideLoadingAndUnlockViews();
                    }

                    @Override
                    public void onNext(GetAllBusinessUnitsResponse response) {
                        // A null list is treated as a failed load. An empty list is not, and goes
                        // on to build an empty page.
                        if (response.getBusinessUnits() == null) {
                            showErrorMessage();
                            hideLoadingAndUnlockViews();
                        } else {
                            // An empty list leaves mAllBusinessUnits at its previous value, which
                            // saveParentBuIfChildSelected later scans for the parent account.
                            if (response.getBusinessUnits() != null && response.getBusinessUnits().size() > 0) {
                                mAllBusinessUnits = response.getBusinessUnits();
                            }
                            // Lists with more than the threshold (11 or more units when it is 10)
                            // get the tabbed view with favorites and recents plus the search
                            // button. Lists at or under it, including an empty list, get a single
                            // page with the tabs hidden.
                            if (response.getBusinessUnits().size() > SHOW_RECENT_AND_FAVORITES_THRESHOLD) {
                                fetchFavoriteAndRecentBusinessUnits(response.getBusinessUnits(), allowCachedData);
                                mFavoritesAndRecentDisplayed = true;
                                // The menu may not be created yet when the response arrives. In
                                // that case onCreateOptionsMenu applies the visibility later from
                                // mFavoritesAndRecentDisplayed.
                                if (mSearchMenuButton != null) {
                                    mSearchMenuButton.setVisible(true);
                                }
                            } else {
                                // A copy, so the cached response is not changed on each visit.
                                List<BusinessUnit> businessUnits = new ArrayList<>(response.getBusinessUnits());

                                // Push the saved parent business unit to the top if it is not the currently selected one
                                if (AppUserSettings.INSTANCE.getParentBusinessUnit() != null && !Objects.equals(AppUserSettings.INSTANCE.getCurrentBusinessUnit(), AppUserSettings.INSTANCE.getParentBusinessUnit())) {
                                    // The stored parent moves to index 0 of the list, so it shows
                                    // once. This only happens on the short-list path, and only
                                    // when it differs from the current unit.
                                    businessUnits.remove(AppUserSettings.INSTANCE.getParentBusinessUnit());
                                    businessUnits.add(0, AppUserSettings.INSTANCE.getParentBusinessUnit());
                                }

                                setUpViewPagerAdapter(businessUnits, null, null);
                                mTabLayout.setVisibility(View.GONE);
                                hideLoadingAndUnlockViews();
                            }
                        }
                    }
                }));
    }

    /**
     * Fetch favorites and recently used business units
     *
     * @param allBusinessUnits
     *         list of all business units
     * @param allowCachedData
     *         boolean determines if use cache for look up
     */
    private void fetchFavoriteAndRecentBusinessUnits(final List<BusinessUnit> allBusinessUnits,
                                                     final boolean allowCachedData) {

        mSubscriptions.add(mBusinessUnitActivityAPI.getFavoriteAndRecentBusinessUnits(allowCachedData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUserKeyValuesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed favorites/recents lookup does not show the error screen. The
                        // full list is still shown, with no recent or favorite pages.
                        setUpViewPagerAdapter(allBusinessUnits, null, null);
                        hideLoadingAndUnlockViews();
                    }

                    @Override
                    public void onNext(GetUserKeyValuesResponse response) {
                        List<BusinessUnit> recentBusinessUnits =
                                BusinessUnitKeyValueHelper.getBusinessUnitsFromValues(response.getRecentBusinessUnits(), allBusinessUnits);
                        List<BusinessUnit> favoriteBusinessUnits =
                                BusinessUnitKeyValueHelper.getBusinessUnitsFromValues(response.getFavoriteBusinessUnits(), allBusinessUnits);
                        setUpViewPagerAdapter(allBusinessUnits, recentBusinessUnits, favoriteBusinessUnits);
                        hideLoadingAndUnlockViews();
                    }
                }));
    }

    /**
     * {@inheritDoc}
     *
     * The business unit that has been passed over to this method is the new {@link BusinessUnit} that this user wants
     * to switch to, so we call our switching endpoint to make it the business unit the user views.
     */
    @UiThread
    @Override
    public void businessUnitChanged(BusinessUnit businessUnit) {
        Authentication authentication = AuthenticationManager.INSTANCE.getFullAccessToken();
        String tenantId = AuthenticationManager.INSTANCE.getTenantId();

        // A switch needs both a refresh token and a tenant ID. Without them no request is made and
        // no loading state is shown, only the toast.
        if (authentication != null && authentication.getRefreshToken() != null && tenantId != null) {
            showLoadingAndLockViews();
            // The parent is saved before the switch request is sent, so it is already stored when
            // the response handlers run.
            saveParentBuIfChildSelected(businessUnit); // If we are a child bu, save the parent
            mSubscriptions.add(mBusinessUnitActivityAPI.switchBusinessUnit(authentication.getRefreshToken(), tenantId, businessUnit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(switchBusinessUnitHandler(businessUnit)));

        } else {
            PrettyToast.show(R.string.bu_switch_error);
        }
    }

    /**
     * BusinessUnit Switch Handler. Updates our AuthenticationManager access tokens to the new ones after the switch
     * as well as the current business unit in the app user settings, then fetches the permissions.
     *
     * @return
     *             Observer to be passed to the call of switching BusinessUnits
     */
    private Observer<Authentication> switchBusinessUnitHandler(final BusinessUnit businessUnit) {
        return new Observer<Authentication>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onBuSwitchError();
            }

            @Override
            public void onNext(Authentication authentication) {
                if (authentication != null) {
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SWITCH_BU, null);
                    AuthenticationManager.INSTANCE.setAuthentication(authentication);
                    AppUserSettings.INSTANCE.setCurrentBusinessUnit(businessUnit);
                    // The switch is a chain: switch, permissions, app provisions, business rules,
                    // then close. Each step starts only after the previous one succeeds, and any
                    // failure or null payload ends in onBuSwitchError.
                    fetchPermissions();
                } else {
                    onBuSwitchError();
                }
                // Runs as soon as the switch response is handled, so the views unlock while
                // permissions, provisions and rules may still be loading.
                hideLoadingAndUnlockViews();
            }
        };
    }

    /**
     * Fetches User Permissions for the currently selected business unit
     */
    private void fetchPermissions() {
        mSubscriptions.add(mBusinessUnitActivityAPI.fetchUserPermissions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUserPermissionsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBuSwitchError();
                    }

                    @Override
                    public void onNext(GetUserPermissionsResponse getUserPermissionsResponse) {
                        if (getUserPermissionsResponse.getPermissions() != null) {
                            PermissionManager.INSTANCE.setPermissions(getUserPermissionsResponse.getPermissions());
                            fetchAppProvisions();
                        } else {
                            onBuSwitchError();
                        }
                    }
                }));
    }

    /**
     * Fetches App Provisions for the currently selected business unit
     */
    private void fetchAppProvisions() {
        mSubscriptions.add(mBusinessUnitActivityAPI.fetchAppProvisions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAppProvisionsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBuSwitchError();
                    }

                    @Override
                    public void onNext(GetAppProvisionsResponse getAppProvisionsResponse) {
                        if (getAppProvisionsResponse.getAppProvisions() != null) {
                            PermissionManager.INSTANCE.setAppProvisions(getAppProvisionsResponse.getAppProvisions());
                            fetchBusinessRules();
                        } else {
                            onBuSwitchError();
                        }
                    }
                }));
    }

    /**
     * Fetches Business Rules for the currently selected business unit
     */
    private void fetchBusinessRules() {
        // This call goes through the injected service rather than the API object, so it sets its
        // own IO scheduler before results are moved to the main thread.
        mSubscriptions.add(fuelBusinessRuleService.businessRuleAccess()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BusinessRuleAccessResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onBuSwitchError();
            }

            @Override
            public void onNext(BusinessRuleAccessResponse response) {
                PermissionManager.INSTANCE.setBusinessRuleAccessModel(BusinessRuleAccessModel.Companion.create(response));
                // The screen closes only after permissions, app provisions and business rule
                // access have all been stored for the new unit.
                closeActivity();
            }
        }));
    }

    /**
     * Method that is called when switching business units fails. Shows an error toast, refreshes the list views and
     * unlocks the views.
     */
    public void onBuSwitchError() {
        PrettyToast.show(R.string.bu_switch_error);
        // Redraws the list pages so they show the unit that is still current after a failed
        // switch.
        mViewPagerAdapter.invalidateViews();
        hideLoadingAndUnlockViews();
    }

    /**
     * Extract the parent business unit if a child is selected and save it to app user settings
     *
     * @param businessUnit
     *         New business unit
     */
    private void saveParentBuIfChildSelected(BusinessUnit businessUnit) {
        // Check if the selected BU is a child account
        if (businessUnit.getParentId() != 0 && businessUnit.isChildAccount()) {
            // Every matching account overwrites the saved parent, so the last match wins. If no
            // unit in the list matches, the previously stored parent is left as it was.
            for (BusinessUnit bu : mAllBusinessUnits) {
                // If we found the parent account, set the saved parent BU to the found one
                if (businessUnit.getParentId() == bu.getAccountId()) {
                    AppUserSettings.INSTANCE.setParentBusinessUnit(bu);
                }
            }
        } else {
            // No child/parent relationship present, remove the stored parent business unit
            AppUserSettings.INSTANCE.setParentBusinessUnit(null);
        }
    }

    // endregion

    // region ViewPager Methods

    /**
     * A method that will setup our viewPager, any additional processing for all business unit, favorites, and recently
     * used are dealt with here
     *
     * @param allBusinessUnits
     *         businesUnit list of 'all' business units
     * @param recentBusinessUnits
     *         businesUnit list of 'recently used' business units
     * @param favoriteBusinessUnits
     *         businesUnit list of 'favorite' business units
     */
    @UiThread
    private void setUpViewPagerAdapter(List<BusinessUnit> allBusinessUnits,
                                       List<BusinessUnit> recentBusinessUnits,
                                       List<BusinessUnit> favoriteBusinessUnits) {

        // A new adapter is built on every successful load, then rebound to the pager, the tabs and
        // the refresh layout.
        mViewPagerAdapter = new BusinessUnitViewPagerAdapter(getSupportFragmentManager(), this, allBusinessUnits, recentBusinessUnits, favoriteBusinessUnits);

        mViewPager.setAdapter(mViewPagerAdapter);
        // Restores the page recorded by the listener in onCreate. For example, a refresh while on
        // page 2 reopens page 2.
        mViewPager.setCurrentItem(mViewPagerLocation);
        mTabLayout.setupWithViewPager(mViewPager);

        mSwipeRefreshLayout.setAdapter(mViewPagerAdapter);
        mSwipeRefreshLayout.setSelectedIndex(mViewPagerLocation);

        setUpOnPageChangeListener();
    }

    // endregion

    // region Activity Superclass Methods

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // The popup exit animation is applied right after finish, so the back button, the close
        // icon and a completed switch all leave the same way.
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    // endregion
}
