/*
 * Retrofit interface for business-unit lookups: a paged, searchable, sortable list, the caller's
 * key-value entries and the current unit, each a GET with the x-fueldata-version header returning
 * an RxJava 1 Observable.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.businessunit.object.GetAllBusinessUnitsResponse;
import com.salesforce.marketingcloud.businessunit.object.GetUserKeyValuesResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.XFUEL_VERSION;

public interface BusinessUnitAPI {
    @SuppressWarnings("WeakerAccess")
    public static final String BUSINESS_UNIT_LIST = "platform-internal/v1/accounts/";
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_VALUE_LIST = "platform-internal/v1/userkeyvalue/@me";
    @SuppressWarnings("WeakerAccess")
    public static final String CURRENT_BUSINESS_UNIT = "platform-internal/v1/accounts/@current";

    /**
     * Page and page size are ints and are always sent; a null search string or sort column is left
     * out of the query by Retrofit.
     */
    @Headers({XFUEL_VERSION})
    @GET(BUSINESS_UNIT_LIST)
    Observable<GetAllBusinessUnitsResponse> getAllBusinessUnits(@Query("$page") int page, @Query("$pageSize") int pageSize
            , @Query("searchString") String getSearchString, @Query("sortColumn") String getSortColumn);

    @Headers({XFUEL_VERSION})
    @GET(KEY_VALUE_LIST)
    Observable<GetUserKeyValuesResponse> getRecentAndFavoriteBusinessUnits();

    @Headers({XFUEL_VERSION})
    @GET(CURRENT_BUSINESS_UNIT)
    Observable<BusinessUnit> getCurrentBusinessUnit();
}
