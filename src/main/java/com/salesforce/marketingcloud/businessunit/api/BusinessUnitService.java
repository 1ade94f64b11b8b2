/*
 * Fetches the user's business units from the Fuel REST API: the current unit, the full list
 * filtered by a name pattern, and the recent and favorite units. The two list calls first look in
 * the CacheService cache under a key built from the call, the current unit and an optional suffix,
 * and on a hit they return the cached response without a request. Otherwise the request Observable
 * is shared, subscribed once here to store each response for an hour, and returned to the caller.
 */
package com.salesforce.marketingcloud.businessunit.api;

import com.salesforce.marketingcloud.api.BusinessUnitAPI;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.businessunit.object.GetAllBusinessUnitsResponse;
import com.salesforce.marketingcloud.businessunit.object.GetUserKeyValuesResponse;
import com.salesforce.marketingcloud.core.AppUserSettings;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessUnitService extends CacheService {

    private static final int BU_LIST_CACHE_TIME_OUT_IN_SECONDS = 3600; // 60 minutes x 60 seconds
    private static final int RECENT_AND_FAV_BUS_CACHE_TIME_OUT_IN_SECONDS = 3600; // 60 minutes x 60 seconds

    /**
     * The full list is fetched as a single page of up to 5,000 units sorted by name.
     */
    private static final int BU_LIST_PAGE = 1;
    private static final int BU_LIST_PAGE_SIZE = 5_000;
    private static final String BU_LIST_DEFAULT_SORT = "name";


    private static final String BU_LIST_SERVICE_KEY = "getAllBusinessUnits";
    private static final String RECENT_AND_FAV_BUS_SERVICE_KEY = "recentAndFavoriteBusinessUnits";

    /**
     * This call is not cached; each call builds a client and returns the API's Observable.
     */
    public static Observable<BusinessUnit> getCurrentBusinessUnit() {

        BusinessUnitAPI account = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(BusinessUnitAPI.class);
        return account.getCurrentBusinessUnit();
    }

    // Cache keys are scoped to the current business unit and the given suffix
    private static String generateUniqueStringForCache(String original, BusinessUnit businessUnit, String uniquifier) {
        // For example, key recentAndFavoriteBusinessUnits with an empty suffix and a current unit
        // named Sales gives recentAndFavoriteBusinessUnitsSales; with no current unit the name is
        // left out.
        return original + ((businessUnit != null) ? uniquifier + businessUnit.getName() : uniquifier);
    }

    public static Observable<GetAllBusinessUnitsResponse> getAllBusinessUnits(boolean useCache, String nameLike) {

        BusinessUnit currentBusinessUnit = AppUserSettings.INSTANCE.getCurrentBusinessUnit();

        // The cache is read only when a current unit is known; a miss falls through to the network
        // request.
        if (useCache && currentBusinessUnit != null) {
            GetAllBusinessUnitsResponse cachedResp = (GetAllBusinessUnitsResponse) getCache(generateUniqueStringForCache(BU_LIST_SERVICE_KEY, currentBusinessUnit, nameLike));
            if (cachedResp != null)
                return Observable.just(cachedResp);
        }
        // share() lets the caching subscriber below and any subscriber that joins while it is
        // active receive the same response from a single request.
        Observable<GetAllBusinessUnitsResponse> observable = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(BusinessUnitAPI.class).getAllBusinessUnits(BU_LIST_PAGE, BU_LIST_PAGE_SIZE, nameLike, BU_LIST_DEFAULT_SORT).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<GetAllBusinessUnitsResponse>() {
            @Override
            public void onCompleted() {

            }

            // A failed request leaves the cache untouched.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetAllBusinessUnitsResponse cachedResp) {
                if (cachedResp != null) {
                    // This writes under the same key the read uses; a null nameLike is joined into
                    // the key as the text null.
                    updateCache(generateUniqueStringForCache(BU_LIST_SERVICE_KEY, currentBusinessUnit, nameLike), cachedResp, BU_LIST_CACHE_TIME_OUT_IN_SECONDS);
                }
            }
        });
        return observable;
    }

    public static Observable<GetUserKeyValuesResponse> getFavoriteAndRecentBusinessUnits(boolean useCache) {

        BusinessUnit currentBusinessUnit = AppUserSettings.INSTANCE.getCurrentBusinessUnit();

        if (useCache && currentBusinessUnit != null) {
            GetUserKeyValuesResponse cachedResp = (GetUserKeyValuesResponse) getCache(generateUniqueStringForCache(RECENT_AND_FAV_BUS_SERVICE_KEY, currentBusinessUnit, ""));
            if (cachedResp != null)
                return Observable.just(cachedResp);
        }

        Observable<GetUserKeyValuesResponse> observable = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(BusinessUnitAPI.class).getRecentAndFavoriteBusinessUnits().share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<GetUserKeyValuesResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetUserKeyValuesResponse cachedResp) {
                // Stores the response for an hour under the key with an empty suffix, matching the
                // read above.
                if (cachedResp != null)
                    updateCache(generateUniqueStringForCache(RECENT_AND_FAV_BUS_SERVICE_KEY, currentBusinessUnit, ""), cachedResp, RECENT_AND_FAV_BUS_CACHE_TIME_OUT_IN_SECONDS);
            }
        });
        return observable;
    }
}
