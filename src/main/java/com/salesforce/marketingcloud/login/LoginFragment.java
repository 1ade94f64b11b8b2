package com.salesforce.marketingcloud.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.data.BusinessRuleAccessResponse;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.authentication.AuthenticationManager;
import com.salesforce.marketingcloud.automations.AutomationStudioActivity;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.calendar.CalendarActivity;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.data.model.BusinessRuleAccessModel;
import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService;
import com.salesforce.marketingcloud.email.EmailActivity;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayoutNoPull;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.journeys.JourneysActivity;
import com.salesforce.marketingcloud.login.object.Authentication;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.permission.object.GetAppProvisionsResponse;
import com.salesforce.marketingcloud.permission.object.GetUserPermissionsResponse;
import com.salesforce.marketingcloud.thirdparty.JourneyBuilderSdkManager;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;
import com.salesforce.marketingcloud.userprofile.api.UserProfileAPI;
import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import dagger.android.support.AndroidSupportInjection;

import java.util.UUID;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives login in stages. The web view yields an OAuth code and tenant id, and the code is
 * exchanged for an authentication. Then the business unit, permissions, app provisions, business
 * rules and profile are fetched in parallel. The app starts only when all of them are present.
 */
public class LoginFragment extends Fragment implements LoginWebViewClientListener {
    /**
     * Bundle keys for restoring the request object and an unexchanged code after the fragment is
     * recreated.
     */
    private static String LOGIN_API_IDENTIFIER_KEY = "loginApiIDKey";

    private static String LOGIN_CODE_KEY = "loginCodeKey";

    private static String TENANT_ID_KEY = "tenantIdKey";

    /* API to call */
    private LoginAPI mLoginAPI;

    @Inject
    FuelBusinessRuleService fuelBusinessRuleService;

    /* API to call */
    private UserProfileAPI mUserProfileAPI;

    /* Current subscriptions for API calls */
    @VisibleForTesting protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    /* WebView Navigation */
    @VisibleForTesting protected LoginWebViewClient mLoginWebViewClient;

    private WebView mLoginWebView;

    private String mCode;

    private String mTenantId;

    private boolean mHasLaunched;

    /* UI Elements */
    private EmptyListView mEmptyListView;

    private MCSwipeRefreshLayoutNoPull mSwipeRefreshLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injection must happen before onCreateView, which can reach fetchBusinessRules and its
        // use of fuelBusinessRuleService.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        // Change this for Menu Callbacks
        setHasOptionsMenu(true);

        // Initialize Layouts
        mLoginWebView = (WebView) view.findViewById(R.id.login_web_view);
        mLoginWebView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.secondary_background));
        mEmptyListView = (EmptyListView) view.findViewById(R.id.login_web_view_empty_list_view);
        mSwipeRefreshLayout = (MCSwipeRefreshLayoutNoPull) view.findViewById(R.id.login_swipe_refresh);

        // Only the identifier is saved in the bundle. The LoginAPI instance itself is looked up
        // again in APIRequestCache.
        if (savedInstanceState != null) {
            String loginApiIdentifier = savedInstanceState.getString(LOGIN_API_IDENTIFIER_KEY);
            if (loginApiIdentifier != null) {
                mLoginAPI = (LoginAPI) APIRequestCache.INSTANCE.getAPIRequest(loginApiIdentifier);
            }

            String userProfileApiIdentifier = savedInstanceState.getString(UserProfileAPI.USER_PROFILE_API_IDENTIFIER_KEY);
            if (userProfileApiIdentifier != null) {
                mUserProfileAPI = (UserProfileAPI) APIRequestCache.INSTANCE.getAPIRequest(userProfileApiIdentifier);
            }

            // A code kept in the bundle lets a recreated fragment retry the exchange without
            // showing the login page again.
            mCode = savedInstanceState.getString(LOGIN_CODE_KEY);
            mTenantId = savedInstanceState.getString(TENANT_ID_KEY);
        }

        // A new instance is created on first launch, or when the cache no longer has the saved
        // identifier.
        if (mLoginAPI == null) {
            mLoginAPI = new LoginAPI();
        }

        if (mUserProfileAPI == null) {
            mUserProfileAPI = new UserProfileAPI();
        }

        // Do we already have an authenticated session?
        if (AuthenticationManager.INSTANCE.isAlreadyAuthenticated()){
            // Checks run in this order: an existing session skips both the web page and the
            // exchange, and a saved code skips the web page.
            fetchRequiredAPIData();
        } else if (mCode != null && mTenantId != null) {
            // We still have a Code to work with
            fetchAuthenticationSession(mCode, mTenantId);
        } else {
            // Drive login from Web
            refreshWebView();
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hide's the nav bar when we're loading the web page
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = ((AppCompatActivity) getActivity());
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
            }
        }
    }

    @Override
    public void onResume() {
        // Show's the nav bar as we navigate away from the web page back to the calling activity
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = ((AppCompatActivity) getActivity());
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().show();
            }
        }

        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replace it with a new one
        inflater.inflate(R.menu.menu_login, menu);

        // Hide this unless we're on Debug
        if (!EndpointHelper.isDebug()) {
            // The settings item is visible only in debug builds.
            menu.findItem(R.id.action_settings).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refreshWebView();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        // In RxJava 1, unsubscribe() closes the composite for good, and anything added to it
        // afterwards is unsubscribed at once.
        super.onDestroyView();

        // Unregister Listeners
        if (mLoginWebViewClient != null) {
            // Stops the web view client from calling back into this fragment once its views are
            // gone.
            mLoginWebViewClient.unregisterClientListener();
        }

        // unsubscribe on UI thread when view is destroyed
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The LoginAPI is released only when the activity is really finishing. On a configuration
        // change it stays alive so the recreated fragment can find it through its saved
        // identifier.
        if (getActivity().isFinishing()) {
            // Kill APIs
            if (mLoginAPI != null) {
                mLoginAPI.onDestroy();
            }
        }
    }

    /**
     * Clear the session cookies and reload the login page in the web view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void refreshWebView() {
        // Show the nav bar
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = ((AppCompatActivity) getActivity());
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().show();
            }
        }

        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyListView.setVisibility(View.GONE);

        // Clear the Cookie Manager and then proceed
        CookieManager cookieManager = CookieManager.getInstance();
        // The login page is loaded only from the callback, after the old session cookies have been
        // removed. The boolean result is not used.
        cookieManager.removeSessionCookies(value -> {
            // Create a unique state for this sign-in that's passed to Layer7
            String layer7State = UUID.randomUUID().toString();

            // Capture the events on the WebView
            mLoginWebViewClient = new LoginWebViewClient(getActivity(), LoginFragment.this, layer7State);
            mLoginWebView.setWebViewClient(mLoginWebViewClient);
            mLoginWebView.getSettings().setJavaScriptEnabled(true);
            mLoginWebView.getSettings().setDomStorageEnabled(true);
            mLoginWebView.loadUrl(EndpointHelper.getLayer7LoginURL(layer7State));
        });
    }

    /**
     * Clear all user settings and update the current web page with an error message.
     */
    private void showError() {
        // Clear any subscriptions we still have
        mSubscriptions.clear();

        // Clear the login token and any other user's account info
        AuthenticationManager.INSTANCE.clear();
        // AppUserSettings and PermissionManager hold the values that isAllAPIDataLoaded checks, so
        // they are cleared together with the token.
        AppUserSettings.INSTANCE.clear();
        PermissionManager.INSTANCE.clear();

        // Update the login screen to accept new credentials
        refreshWebView();

        // Update the user with a toast to display the type of error to the user
        displayLoginError();
    }

    /* LoginWebViewClientListener */

    /**
     * This is our protocol from when the code is returned from the web server
     *
     * @param code     String value returned from our server for OAuth
     * @param tenantId String value for the user's tenant_id
     */
    @Override
    public void webClientReceivedCode(String code, String tenantId) {
        // Don't handle a second OAuth code if one's in progress
        if (!mSwipeRefreshLayout.isRefreshing()) {
            // Kept in fields so onSaveInstanceState can store them for a retry after recreation.
            mCode = code;
            mTenantId = tenantId;

            // Attempt to call the login via the API
            mSwipeRefreshLayout.setRefreshing(true);
            // The refreshing state doubles as the in-progress flag. It is set before the request
            // and cleared by displayLoginError, launchIntoApplication and
            // displayLoadingErrorMessage.
            fetchAuthenticationSession(code, tenantId);
        }
    }

    /**
     * Based on if authentication is valid, fetch the require data
     */
    private void fetchRequiredAPIData() {
        // Get the current BU
        fetchCurrentBusinessUnit();

        // Handle Permissions and Account Details
        fetchPermissionAndAppProvisions();

        // Fetch user profile
        fetchUserProfile();
    }

    /**
     * This will attempt to fetch authentication
     */
    private void fetchAuthenticationSession(String code, String tenantId) {
        // Each call sends the code again, because fetchAuthentication creates a new request every
        // time. Results are observed on the main thread because the handlers touch views and start
        // activities.
        mSubscriptions.add(mLoginAPI
                                   .fetchAuthentication(code, tenantId)
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Observer<Authentication>() {
                                       @Override
                                       public void onCompleted() { }

                                       @Override
                                       public void onError(Throwable error) {
                                           // The code is spent, so it must not be retried after recreation
                                           mCode = null;
                                           mTenantId = null;

                                           // Update the login screen to accept new credentials
                                           refreshWebView();

                                           // Update the user with a toast to display the type of error to the user
                                           displayLoginError();
                                       }

                                       @Override
                                       public void onNext(Authentication authentication) {
                                           // A null authentication counts as a failed login: the
                                           // token is cleared, the page reloaded and the error
                                           // shown.
                                           if (authentication != null) {
                                               // Store the authentication and the refresh token creation date
                                               AuthenticationManager.INSTANCE.setAuthentication(authentication);
                                               AuthenticationManager.INSTANCE.setRefreshTokenCreationDate(DateService.getDate());

                                               // Get the remaining data
                                               fetchRequiredAPIData();
                                           } else {
                                               // The code is spent here too
                                               mCode = null;
                                               mTenantId = null;

                                               // Clear the authToken so we can try getting a new one or login again
                                               AuthenticationManager.INSTANCE.clear();

                                               // Update the login screen to accept new credentials
                                               refreshWebView();

                                               // Update the user with a toast to display the type of error to the user
                                               displayLoginError();
                                           }
                                       }
                                   }));
    }

    /**
     * Fetches the current BU now that the API has been set with the authToken
     */
    private void fetchCurrentBusinessUnit() {
        // The parallel fetches can finish in any order. Each success calls launchIntoApplication,
        // which moves on only once the last required piece has arrived.
        mSubscriptions.add(mLoginAPI
                                   .fetchCurrentBusinessUnit()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Observer<BusinessUnit>() {
                                       @Override
                                       public void onCompleted() { }

                                       @Override
                                       public void onError(Throwable error) {
                                           // A single failed fetch resets the whole login,
                                           // including the pieces that already succeeded.
                                           showError();
                                       }

                                       @Override
                                       public void onNext(BusinessUnit businessUnit) {
                                           if (businessUnit != null) {
                                               // Update account info for current business unit
                                               AppUserSettings.INSTANCE.setCurrentBusinessUnit(businessUnit);

                                               // Check if we're ready to launch into the application
                                               launchIntoApplication();
                                           } else {
                                               // Update the login screen to accept new credentials
                                               showError();
                                           }
                                       }
                                   }));
    }

    /**
     * Fetches the user profile
     */
    private void fetchUserProfile() {
        mSubscriptions.add(mUserProfileAPI
                                   .getAccountDetails(false)
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Observer<UserProfile>() {
                                       @Override
                                       public void onCompleted() { }

                                       @Override
                                       public void onError(Throwable error) {
                                           showError();
                                       }

                                       @Override
                                       public void onNext(UserProfile userProfile) {
                                           // A null profile is treated the same as an error.
                                           if (userProfile != null) {
                                               // Update account info for user profile
                                               AppUserSettings.INSTANCE.setCurrentUserProfile(userProfile);

                                               // Check if we're ready to launch into the application
                                               launchIntoApplication();
                                           } else {
                                               showError();
                                           }
                                       }
                                   }));
    }

    /**
     * Fetches the user's permissions and application provisions for the application
     */
    private void fetchPermissionAndAppProvisions() {
        // These requests start together and do not wait for one another.
        fetchPermission();
        fetchAppProvisions();
        fetchBusinessRules();
    }

    /**
     * Fetch the user's permissions
     */
    private void fetchPermission() {
        mSubscriptions.add(mLoginAPI
                                   .fetchUserPermissions()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Observer<GetUserPermissionsResponse>() {
                                       @Override
                                       public void onCompleted() { }

                                       @Override
                                       public void onError(Throwable error) {
                                           showError();
                                       }

                                       @Override
                                       public void onNext(GetUserPermissionsResponse getUserPermissionsResponse) {
                                           // Only the permission list is checked. A null list
                                           // fails the login the same way an error does.
                                           if (getUserPermissionsResponse.getPermissions() != null) {
                                               PermissionManager.INSTANCE.setPermissions(getUserPermissionsResponse.getPermissions());

                                               // Check if we're ready to launch into the application
                                               launchIntoApplication();
                                           } else {
                                               showError();
                                           }
                                       }
                                   }));
    }

    /**
     * Fetch the user's app provision
     */
    private void fetchAppProvisions() {
        mSubscriptions.add(mLoginAPI
                                   .fetchAppProvisions()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Observer<GetAppProvisionsResponse>() {
                                       @Override
                                       public void onCompleted() { }

                                       @Override
                                       public void onError(Throwable error) {
                                           showError();
                                       }

                                       @Override
                                       public void onNext(GetAppProvisionsResponse getAppProvisionsResponse) {
                                           if (getAppProvisionsResponse.getAppProvisions() != null) {
                                               PermissionManager.INSTANCE.setAppProvisions(getAppProvisionsResponse.getAppProvisions());

                                               // Check if we're ready to launch into the application
                                               launchIntoApplication();
                                           } else {
                                               showError();
                                           }
                                       }
                                   }));
    }

    private void fetchBusinessRules() {
        // This service is called directly rather than through LoginAPI, so the io scheduler is set
        // here.
        mSubscriptions.add(fuelBusinessRuleService.businessRuleAccess()
                               .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Observer<BusinessRuleAccessResponse>() {
                                   @Override
                                   public void onCompleted() { }

                                   @Override
                                   public void onError(Throwable error) {
                                       showError();
                                   }

                                   @Override
                                   public void onNext(BusinessRuleAccessResponse response) {
                                       // No null check here: every response is converted and
                                       // stored, and then the launch check runs.
                                       PermissionManager.INSTANCE.setBusinessRuleAccessModel(BusinessRuleAccessModel.Companion.create(response));

                                       // Check if we're ready to launch into the application
                                       launchIntoApplication();
                                   }
                               }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mLoginAPI != null) {
            // The identifier lets onCreateView find this same LoginAPI in APIRequestCache after
            // recreation.
            outState.putString(LOGIN_API_IDENTIFIER_KEY, mLoginAPI.getUniqueId());
        }

        if (mUserProfileAPI != null) {
            outState.putString(UserProfileAPI.USER_PROFILE_API_IDENTIFIER_KEY, mUserProfileAPI.getUniqueId());
        }

        if (mCode != null) {
            outState.putString(LOGIN_CODE_KEY, mCode);
        }

        if (mTenantId != null) {
            outState.putString(TENANT_ID_KEY, mTenantId);
        }
    }

    /**
     * Attempt to display the error and reset the web view.
     *
     */
    private void displayLoginError() {
        // Tell the user that the login failed
        Toast.makeText(getActivity().getApplicationContext(), R.string.login_error, Toast.LENGTH_LONG).show();

        // Update the WebView since this was an error
        mSwipeRefreshLayout.setRefreshing(false);
        refreshWebView();
    }

    /**
     * Start the Activity once all the login data has loaded. The app idling resource is decremented before moving
     * forward (for Espresso integration tests).
     */
    private void launchIntoApplication() {
        // Exit out of this fragment
        if (!mHasLaunched && isAllAPIDataLoaded()) {
            mHasLaunched = true;

            // Log usage
            UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_LOGIN, null);

            // Turn off loading spinner
            mSwipeRefreshLayout.setRefreshing(false);

            // Update the last launched and last login times
            JourneyBuilderSdkManager.INSTANCE.updateLastLaunchedTime();
            // Both times are updated only on a completed login, after all the data has loaded.
            JourneyBuilderSdkManager.INSTANCE.updateLastLoginTime();

            // Move forward to the application
            MarketingCloudApplication.getApplication().decrementIdlingResource();

            // Get most recent preference selection
            AppUserSettings.INSTANCE.load();

            // Check what the current selection is and launch that app, checking for null
            if (AppUserSettings.INSTANCE.getCurrentApplicationSelection() != null && AppUserSettings.INSTANCE.getCurrentApplicationSelection() == AppUserSettings.ApplicationSection.EMAIL) {
                // The section saved earlier decides which screen opens first. No selection, or any
                // other section, opens HomeActivity.
                startActivity(new Intent(getActivity(), EmailActivity.class));
            } else if (AppUserSettings.INSTANCE.getCurrentApplicationSelection() != null && AppUserSettings.INSTANCE.getCurrentApplicationSelection() == AppUserSettings.ApplicationSection.AUTOMATION_STUDIO) {
                startActivity(new Intent(getActivity(), AutomationStudioActivity.class));
            } else if (AppUserSettings.INSTANCE.getCurrentApplicationSelection() != null && AppUserSettings.INSTANCE.getCurrentApplicationSelection() == AppUserSettings.ApplicationSection.CALENDAR) {
                startActivity(new Intent(getActivity(), CalendarActivity.class));
            } else if (AppUserSettings.INSTANCE.getCurrentApplicationSelection() != null && AppUserSettings.INSTANCE.getCurrentApplicationSelection() == AppUserSettings.ApplicationSection.JOURNEYS) {
                startActivity(new Intent(getActivity(), JourneysActivity.class));
            } else {
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }

            // Close out the login activity
            getActivity().finish();
        }
    }

    private boolean isAllAPIDataLoaded() {
        // All three conditions must hold. Because each fetch calls the launch check on success,
        // the last one to arrive triggers the launch.
        return AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null && AppUserSettings.INSTANCE.getCurrentUserProfile() != null && PermissionManager.INSTANCE.permissionsHaveLoaded();
    }

    @Override
    public void displayLoadingErrorMessage() {
        // Called through LoginWebViewClientListener. This swaps the web view for an error view
        // whose button retries through refreshWebView.
        mEmptyListView.updateEmptyListView(MarketingCloudApplication.getContext().getString(R.string.connection_error), MarketingCloudApplication.getContext().getString(R.string.connection_error_description), getResources().getString(R.string.action_refresh));
        mEmptyListView.setButtonTapListener(new EmptyListView.EmptyListViewFragmentListener() {
            @Override
            public void emptyListViewButtonPressed() {
                refreshWebView();
            }
        });

        mEmptyListView.setVisibility(View.VISIBLE);
        // Stopping the refreshing state also re-opens webClientReceivedCode for the next code.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
