package com.salesforce.marketingcloud.login;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.businessunit.api.BusinessUnitService;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.login.api.AuthenticationService;
import com.salesforce.marketingcloud.login.object.Authentication;
import com.salesforce.marketingcloud.permission.api.AppProvisionsService;
import com.salesforce.marketingcloud.permission.api.PermissionsService;
import com.salesforce.marketingcloud.permission.object.GetAppProvisionsResponse;
import com.salesforce.marketingcloud.permission.object.GetUserPermissionsResponse;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Each fetch hands its result through an AsyncSubject. Subscribers get only the last value plus
 * completion, or the error, even if they subscribe after the request has finished.
 */
class LoginAPI extends APIRequest {

    // Authentication
    private AsyncSubject<Authentication> mAuthenticationAsyncSubject;

    Observable<Authentication> fetchAuthentication(String oAuthCode, String tenantId) {
        // Every call makes a new subject and sends a new request. A second call replaces the
        // field, while the earlier subject still finishes on its own request.
        mAuthenticationAsyncSubject = AsyncSubject.create();
        // The request subscription is kept in the inherited mSubscriptions. The network work runs
        // on the io scheduler, so callers must move results to their own thread.
        mSubscriptions.add(AuthenticationService
                                   .getAuthenticationToken(oAuthCode, tenantId)
                                   .subscribeOn(Schedulers.io())
                                   .subscribe(mAuthenticationAsyncSubject));
        return mAuthenticationAsyncSubject;
    }

    // Update user's current BU data
    private AsyncSubject<BusinessUnit> mCurrentBUAsyncSubject;

    /**
     * This follows the same pattern as fetchAuthentication: a new subject and a new request on
     * every call.
     */
    Observable<BusinessUnit> fetchCurrentBusinessUnit() {
        mCurrentBUAsyncSubject = AsyncSubject.create();
        mSubscriptions.add(BusinessUnitService
                                   .getCurrentBusinessUnit()
                                   .subscribeOn(Schedulers.io())
                                   .subscribe(mCurrentBUAsyncSubject));

        return mCurrentBUAsyncSubject;
    }

    // Permissions
    private AsyncSubject<GetUserPermissionsResponse> mPermissionsAsyncSubject;

    Observable<GetUserPermissionsResponse> fetchUserPermissions() {
        mPermissionsAsyncSubject = AsyncSubject.create();
        mSubscriptions.add(PermissionsService
                                   .getUserPermissions()
                                   .subscribeOn(Schedulers.io())
                                   .subscribe(mPermissionsAsyncSubject));
        return mPermissionsAsyncSubject;
    }

    // AppProvisions
    private AsyncSubject<GetAppProvisionsResponse> mAppProvisionsAsyncSubject;

    Observable<GetAppProvisionsResponse> fetchAppProvisions() {
        mAppProvisionsAsyncSubject = AsyncSubject.create();
        mSubscriptions.add(AppProvisionsService
                                   .getAppProvisions()
                                   .subscribeOn(Schedulers.io())
                                   .subscribe(mAppProvisionsAsyncSubject));
        return mAppProvisionsAsyncSubject;
    }
}
