/*
 * Each call wraps one network service call in an rx AsyncSubject. The service is subscribed on the
 * io scheduler and the subject is returned as an Observable, so callers receive only the final
 * value followed by completion, even if they subscribe after the request has ended. The search,
 * favorites and switch subjects are kept in fields and handed back to later callers when caching
 * is allowed. Every upstream subscription is added to the inherited mSubscriptions.
 */
package com.salesforce.marketingcloud.businessunit;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.businessunit.api.BusinessUnitService;
import com.salesforce.marketingcloud.businessunit.api.SwitchBusinessUnitService;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.businessunit.object.GetAllBusinessUnitsResponse;
import com.salesforce.marketingcloud.businessunit.object.GetUserKeyValuesResponse;
import com.salesforce.marketingcloud.login.object.Authentication;
import com.salesforce.marketingcloud.permission.api.AppProvisionsService;
import com.salesforce.marketingcloud.permission.api.PermissionsService;
import com.salesforce.marketingcloud.permission.object.GetAppProvisionsResponse;
import com.salesforce.marketingcloud.permission.object.GetUserPermissionsResponse;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

class BusinessUnitActivityAPI extends APIRequest {

    /**
     * Subject for the business-unit search. It is shared by later calls while non-null, so they
     * join the running or finished request instead of starting another.
     */
    private AsyncSubject<GetAllBusinessUnitsResponse> mGetAllBusinessUnitsAsyncSubject;
    /**
     * Subject for favorites and recents, reused under the same rule as the search subject.
     */
    private AsyncSubject<GetUserKeyValuesResponse> mRecentAndFavoritesAsyncSubject;
    /**
     * Subject for the latest switch request. It is paired with mSwitchingBusinessUnit to tell
     * whether a new switch call repeats the last one.
     */
    private AsyncSubject<Authentication> mAuthenticationResultAsyncSubject;
    private BusinessUnit mSwitchingBusinessUnit;

    Observable<GetAllBusinessUnitsResponse> getAllBusinessUnits(boolean allowCachedData, String searchQuery) {
        // A false allowCachedData drops the cached subject, so a new request is always started.
        // With true, an existing subject is returned and searchQuery is not compared.
        if (!allowCachedData) mGetAllBusinessUnitsAsyncSubject = null;

        // The query is ignored here, so a cached result for "abc" would also be returned for
        // "xyz".
        if (mGetAllBusinessUnitsAsyncSubject != null) return mGetAllBusinessUnitsAsyncSubject;

        mGetAllBusinessUnitsAsyncSubject = AsyncSubject.create();

        // The subject is subscribed as the observer, so it records the upstream's last value and
        // terminal event and replays them to every subscriber.
        mSubscriptions.add(BusinessUnitService.getAllBusinessUnits(allowCachedData, searchQuery)
                .subscribeOn(Schedulers.io())
                .subscribe(mGetAllBusinessUnitsAsyncSubject));
        return mGetAllBusinessUnitsAsyncSubject;
    }

    /**
     * A repeat request is detected only by equals on the unit; refreshToken and tenantId are not
     * compared. Asking for a different unit replaces both fields.
     */
    Observable<Authentication> switchBusinessUnit(String refreshToken, String tenantId, BusinessUnit businessUnit) {

        if (mAuthenticationResultAsyncSubject != null
                && mSwitchingBusinessUnit != null
                && mSwitchingBusinessUnit.equals(businessUnit))
            return mAuthenticationResultAsyncSubject;

        mSwitchingBusinessUnit = businessUnit;

        mAuthenticationResultAsyncSubject = AsyncSubject.create();

        // businessUnit must not be null, because getAccountId is called on it.
        mSubscriptions.add(SwitchBusinessUnitService.switchBusinessUnit(refreshToken, tenantId, businessUnit.getAccountId())
                .subscribeOn(Schedulers.io())
                .subscribe(mAuthenticationResultAsyncSubject));
        return mAuthenticationResultAsyncSubject;
    }

    /**
     * Same caching pattern as getAllBusinessUnits, minus the query parameter.
     */
    Observable<GetUserKeyValuesResponse> getFavoriteAndRecentBusinessUnits(boolean allowCachedData) {
        if (!allowCachedData) mRecentAndFavoritesAsyncSubject = null;

        if (mRecentAndFavoritesAsyncSubject != null) return mRecentAndFavoritesAsyncSubject;

        mRecentAndFavoritesAsyncSubject = AsyncSubject.create();

        mSubscriptions.add(BusinessUnitService.getFavoriteAndRecentBusinessUnits(allowCachedData)
                .subscribeOn(Schedulers.io())
                .subscribe(mRecentAndFavoritesAsyncSubject));
        return mRecentAndFavoritesAsyncSubject;
    }

    /**
     * No caching: each call starts a new request with a fresh subject.
     */
    Observable<GetUserPermissionsResponse> fetchUserPermissions() {
        AsyncSubject<GetUserPermissionsResponse> responseAsyncSubject = AsyncSubject.create();
        mSubscriptions.add(PermissionsService.getUserPermissions()
                .subscribeOn(Schedulers.io())
                .subscribe(responseAsyncSubject));
        return responseAsyncSubject;
    }

    /**
     * Like fetchUserPermissions, each call makes a new subject and a new request.
     */
    Observable<GetAppProvisionsResponse> fetchAppProvisions() {
        AsyncSubject<GetAppProvisionsResponse> responseAsyncSubject = AsyncSubject.create();
        mSubscriptions.add(AppProvisionsService.getAppProvisions()
                .subscribeOn(Schedulers.io())
                .subscribe(responseAsyncSubject));
        return responseAsyncSubject;
    }
}
