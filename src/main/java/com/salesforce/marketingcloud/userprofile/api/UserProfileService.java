/*
 * Supplies the user profile either from the CacheService store under a single key or from the
 * account details endpoint. When cached data is allowed and an entry exists, that entry is emitted
 * at once with no network call. Otherwise a shared response stream is built, an internal observer
 * writes each non-null result to the cache, and the same stream is returned to the caller.
 */
package com.salesforce.marketingcloud.userprofile.api;

import com.salesforce.marketingcloud.api.AccountDetailsAPI;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("ConstantConditions")
class UserProfileService extends CacheService {

    private static final String ACCOUNT_DETAIL_SERVICE_KEY = "getAccountDetails";

    //Gets the user detail data from cache if present else it gets the data from the REST endpoint

    public static Observable<UserProfile> getUserDetail(boolean shouldUseCachedData) {

        if (shouldUseCachedData) {
            // Have we got cached details of this item
            UserProfile userProfile = (UserProfile) getCache(ACCOUNT_DETAIL_SERVICE_KEY);
            if (userProfile != null) {
                return Observable.just(userProfile);
            }
        }
        AccountDetailsAPI api = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(AccountDetailsAPI.class);
        // share() lets subscribers that join while the call is still running use one underlying
        // request; the caching observer below subscribes first and so starts it.
        Observable<UserProfile> responseStream = api.getAccountDetails("TimeZone").share();
        responseStream.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<UserProfile>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UserProfile userProfile) {
                    if (userProfile != null) {
                        // Stores the profile with a lifetime argument of 60 * 60 = 3600, in
                        // whatever unit updateCache takes, so later calls with caching allowed are
                        // served from here.
                        updateCache(ACCOUNT_DETAIL_SERVICE_KEY, userProfile, 60 * 60);
                    }
                }
            });

        return responseStream;
    }

}
