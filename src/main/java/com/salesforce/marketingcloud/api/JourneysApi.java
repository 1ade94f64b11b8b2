/*
 * Retrofit interface for journeys: a paged list and a single-journey lookup on the same
 * interactions path, plus a schedule lookup by event definition id. The first two send the
 * x-fueldata-version header; getJourneyScheduleDetails does not.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.journeys.object.JourneyList;
import com.salesforce.marketingcloud.journeys.object.JourneyScheduleDetails;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.XFUEL_VERSION;

public interface JourneysApi {
    @SuppressWarnings("WeakerAccess")
    public static final String JOURNEY_BASE_PATH = "interaction/v1/";
    public static final String JOURNEY_LIST_PATH = "interaction/v1/interactions";
    public static final String JOURNEY_SCHEDULE_PATH = "interaction/v1/eventDefinitions/{id}";

    /**
     * The two flags are boxed Booleans, so passing null leaves that parameter out of the query;
     * page and pageSize are ints and are always sent.
     */
    @Headers({XFUEL_VERSION})
    @GET(JOURNEY_LIST_PATH)
    Observable<JourneyList> getJourneyList(@Query("mostRecentVersionOnly") Boolean mostRecentVersionOnly,
                                           @Query("mostRecentVersionOrRunningOnly") Boolean mostRecentVersionOrRunningOnly,
                                           @Query("extras") String extras,
                                           @Query("$page") int page,
                                           @Query("$pageSize") int pageSize,
                                           @Query("$orderBy") String orderByDate,
                                           @Query("status") String status);

    /**
     * Looks a journey up by passing its id as a query parameter on the list path, so the reply is
     * still a JourneyList rather than a single object.
     */
    @Headers({XFUEL_VERSION})
    @GET(JOURNEY_LIST_PATH)
    Observable<JourneyList> getJourneyDetails(@Query("id") String id,
                                              @Query("mostRecentVersionOnly") Boolean mostRecentVersionOnly,
                                              @Query("mostRecentVersionOrRunningOnly") Boolean mostRecentVersionOrRunningOnly,
                                              @Query("extras") String extras);

    @GET(JOURNEY_SCHEDULE_PATH)
    Observable<JourneyScheduleDetails> getJourneyScheduleDetails(@Path("id") String id);

}
