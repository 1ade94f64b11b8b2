/*
 * Fetches a journey's version history on an IO thread and keeps the AsyncSubject of the latest
 * request, so asking again for the same id without a refresh returns that recorded subject instead
 * of making a new call.
 */
package com.salesforce.marketingcloud.journeys.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.journeys.object.JourneyList;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class JourneyDetailApi extends APIRequest {

	private AsyncSubject<JourneyList> mRecordedSubject;
	private String                    mRequest;

	public JourneyDetailApi() {
	}

	/**
	 * The recorded subject is reused only when one exists, the id matches and no refresh is asked;
	 * an AsyncSubject replays its final value and completion to late subscribers.
	 */
	public AsyncSubject<JourneyList> fetchJourneyVersionHistory(String id,
	                                                            boolean shouldRefresh) {
		if (mRecordedSubject != null
				&& mRequest != null
				&& mRequest.equals(id)
				&& !shouldRefresh) {
			return mRecordedSubject;
		}

		mRequest = id;

		AsyncSubject<JourneyList> subject = AsyncSubject.create();
		mSubscriptions.add(JourneysService.fetchJourneyVersionHistory(id, shouldRefresh).subscribeOn(Schedulers.io()).subscribe(subject));
		mRecordedSubject = subject;

		return subject;
	}

}
