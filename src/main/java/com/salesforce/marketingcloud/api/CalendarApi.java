/*
 * Retrofit interface for calendar events: two GETs with the same paging and time-window parameters
 * that differ only in path, one under calendar/events/ and one at calendar-projectedevents, both
 * parsed into CalendarResponse.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.calendar.object.CalendarResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.XFUEL_VERSION;

public interface CalendarApi {
    @SuppressWarnings("WeakerAccess")
    public static final String BASE_PATH = "platform-internal/v1/";
    @SuppressWarnings("WeakerAccess")
    public static final String PAST_EVENTS = BASE_PATH + "calendar/events/";
    @SuppressWarnings("WeakerAccess")
    public static final String FUTURE_EVENTS = BASE_PATH + "calendar-projectedevents";

    @Headers({XFUEL_VERSION})
    @GET(PAST_EVENTS)
    Observable<CalendarResponse> getPastEvents(@Query("$page") int page, @Query("$pageSize") int pageSize, @Query("starttime") String start, @Query("endtime") String end);

    /**
     * Start and end are passed through as strings with no formatting here, so callers must supply
     * them in the form the server accepts.
     */
    @Headers({XFUEL_VERSION})
    @GET(FUTURE_EVENTS)
    Observable<CalendarResponse> getFutureEvents(@Query("$page") int page, @Query("$pageSize") int pageSize, @Query("starttime") String start, @Query("endtime") String end);
}
