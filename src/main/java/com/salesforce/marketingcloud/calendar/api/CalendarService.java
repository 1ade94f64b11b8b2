/*
 * Fetches past or future calendar items for a start and end time. A non-detail call is served from
 * the cache when an entry exists. On a cache miss, or for any detail call, it builds a CalendarApi
 * client with Fuel auth and shares the resulting Observable. It subscribes to it once internally
 * so that each emitted response is written back to the cache, then returns the same shared
 * Observable to the caller.
 */
package com.salesforce.marketingcloud.calendar.api;

import com.salesforce.marketingcloud.api.CalendarApi;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.calendar.object.CalendarResponse;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Cache keys are a prefix plus the start and end time. Calls share one entry only when both
 * match.
 */
class CalendarService extends CacheService {

  private static final int PAGE = 1;
  private static final int PAGE_SIZE = 500;
  private static final String CALENDAR_ITEM_KEY_PAST = "getCalendarItemId";
  private static final String CALENDAR_ITEM_KEY_FUTURE = "getFutureCalendarItemId";

  /**
   * Detail calls skip the cache read, but their results still overwrite the cache entry, so a
   * later non-detail call with the same times gets the detail-fetched response.
   */
  public static Observable<CalendarResponse> getPastEvents(final String startTime, final String endTime, boolean isDetail) {

    if (!isDetail) {
      CalendarResponse calendarResponse = (CalendarResponse) getCache(CALENDAR_ITEM_KEY_PAST + startTime + "_" + endTime);
      if (calendarResponse != null) {
        return Observable.just(calendarResponse);
      }
    }

    // share lets the internal cache-writing subscriber and the caller's subscriber use one request
    // while both are subscribed; a subscriber arriving after completion resubscribes upstream and
    // so starts a new request.
    Observable<CalendarResponse> calendarItems =
        RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
            .create(CalendarApi.class)
            .getPastEvents(PAGE, PAGE_SIZE, startTime, endTime).share();

    calendarItems.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<CalendarResponse>() {
      @Override
      public void onCompleted() {

      }

      // Errors are dropped here; the caller still receives them through its own subscription to
      // the shared Observable.
      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(CalendarResponse calendarResponse) {
        // Key example: start "a" and end "b" give "getCalendarItemIda_b", the same key the lookup
        // above reads.
        updateCache(CALENDAR_ITEM_KEY_PAST + startTime + "_" + endTime, calendarResponse, 60 * 60);
      }
    });

    return calendarItems;
  }

  public static Observable<CalendarResponse> getFutureEvents(final String startTime, final String endTime, boolean isDetail) {


    if (!isDetail) {
      CalendarResponse calendarResponse = (CalendarResponse) getCache(CALENDAR_ITEM_KEY_FUTURE + startTime + "_" + endTime);
      if (calendarResponse != null) {
        return Observable.just(calendarResponse);
      }
    }

    Observable<CalendarResponse> calendarItems =
        RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
            .create(CalendarApi.class)
            .getFutureEvents(PAGE, PAGE_SIZE, startTime, endTime)
            .share();

    calendarItems
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Observer<CalendarResponse>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(CalendarResponse calendarResponse) {
            updateCache(CALENDAR_ITEM_KEY_FUTURE + startTime + "_" + endTime, calendarResponse, 60 * 60);
          }
        });

    return calendarItems;
  }
}
