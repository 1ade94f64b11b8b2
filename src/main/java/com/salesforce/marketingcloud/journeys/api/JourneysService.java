/*
 * Builds the REST calls for journey lists, version history and event schedule details through a
 * Retrofit client with Fuel auth. The two detail lookups first check a keyed cache unless a
 * refresh is asked. On a cache miss they share the network call: an internal observer writes each
 * result back to the cache while the same observable is returned to the caller. The request
 * classes in this package subscribe to these observables.
 */
package com.salesforce.marketingcloud.journeys.api;

import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.JourneysApi;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.journeys.object.JourneyList;
import com.salesforce.marketingcloud.journeys.object.JourneyScheduleDetails;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class JourneysService extends CacheService {

	/**
	 * Cache keys are built by appending the journey or event id to these prefixes, so each id gets
	 * its own entry.
	 */
	private static final String JOURNEY_DETAIL_SERVICE_KEY                 = "getJourneyDetailsLookupWithJourneyId";
	private static final String JOURNEY_EVENT_SERVICE_KEY                  = "getJourneyEventLookupWithJourneyId";
	private static final String STATS                                      = "stats";
	private static final String GET_ALL_DETAILS                            = "all";
	private static final Boolean MOST_RECENT_VERSION_ONLY                 = false;
	private static final Boolean MOST_RECENT_VERSION_OR_RUNNING_ONLY      = true;
	private static final Boolean MOST_RECENT_VERSION_OR_RUNNING_ONLY_FALSE    = false;

	/**
	 * Lists are never cached here; every call goes to the server with the page, page size, order
	 * and API status taken from the parameters.
	 */
	static Observable<JourneyList> getJourneyList(FetchJourneyParameters params) {
		return RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
		                 .create(JourneysApi.class)
		                 .getJourneyList(MOST_RECENT_VERSION_ONLY, MOST_RECENT_VERSION_OR_RUNNING_ONLY, STATS, params.getPage(), params.getPageSize(), params.getOrder(), params.getType().getApiStatus());
	}

	static Observable<JourneyList> fetchJourneyVersionHistory(String id,
	                                                          boolean shouldRefresh) {
		// A cache hit is wrapped in Observable.just, so the caller receives it synchronously and
		// no network call is made.
		if (!shouldRefresh) {
			JourneyList cachedObject = (JourneyList) getCache(JOURNEY_DETAIL_SERVICE_KEY + id);

			if (cachedObject != null) {
				return Observable.just(cachedObject);
			}
		}

		// share() lets the cache-writing observer below and the caller's subscriber use one
		// upstream subscription while both are attached.
		final Observable<JourneyList> call = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
		                                                           .create(JourneysApi.class)
		                                                           .getJourneyDetails(id, MOST_RECENT_VERSION_ONLY, MOST_RECENT_VERSION_OR_RUNNING_ONLY_FALSE, GET_ALL_DETAILS)
		                                                           .share();

		// This observer only fills the cache; the empty onError leaves the cache unchanged on
		// failure, and the caller still sees the error through its own subscription.
		call.observeOn(AndroidSchedulers.mainThread())
		    .subscribeOn(Schedulers.io())
		    .subscribe(new Observer<JourneyList>() {
			    @Override
			    public void onCompleted() {
			    }
			    @Override
			    public void onError(Throwable e) {
			    }
			    @Override
			    public void onNext(JourneyList object) {
				    // Stores the result under the id-specific key with 60 * 60 as the lifetime
				    // argument to updateCache.
				    updateCache(JOURNEY_DETAIL_SERVICE_KEY + id, object, 60 * 60);
			    }
		    });

		return call;

	}

	static Observable<JourneyScheduleDetails> getJourneyScheduleDetails(String id,
	                                           boolean shouldRefresh) {
		if (!shouldRefresh) {
			JourneyScheduleDetails cachedObject = (JourneyScheduleDetails) getCache(JOURNEY_EVENT_SERVICE_KEY + id);

			if (cachedObject != null) {
				return Observable.just(cachedObject);
			}
		}

		// Same shared call-and-cache pattern as the version history lookup, keyed by the event id.
		final Observable<JourneyScheduleDetails> call = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
		                                                          .create(JourneysApi.class)
		                                                          .getJourneyScheduleDetails(id)
		                                                          .share();

		call.observeOn(AndroidSchedulers.mainThread())
		    .subscribeOn(Schedulers.io())
		    .subscribe(new Observer<JourneyScheduleDetails>() {
			    @Override
			    public void onCompleted() {
			    }

			    @Override
			    public void onError(Throwable e) {
			    }

			    @Override
			    public void onNext(JourneyScheduleDetails object) {
				    updateCache(JOURNEY_EVENT_SERVICE_KEY + id, object, 60 * 60);
			    }
		    });

		return call;

	}

}
