/*
 * Fetches a journey event's schedule details on an IO thread and keeps the AsyncSubject of the
 * latest request, so repeating the same id without a refresh returns the recorded subject rather
 * than starting another call.
 */
package com.salesforce.marketingcloud.journeys.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.journeys.object.JourneyScheduleDetails;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class JourneyEventApi extends APIRequest {

	private AsyncSubject<JourneyScheduleDetails> mRecordedSubject;
	private String                               mRequest;

	public JourneyEventApi(){
	}

	/**
	 * A different id or shouldRefresh replaces the recorded subject; the subscription is added to
	 * the inherited mSubscriptions so it can be released with the request object.
	 */
	public AsyncSubject<JourneyScheduleDetails> fetchJourneyScheduleDetails(String id,
	                                                                 boolean shouldRefresh) {
		if (mRecordedSubject != null
				&& mRequest != null
				&& mRequest.equals(id)
				&& !shouldRefresh) {
			return mRecordedSubject;
		}

		mRequest = id;

		AsyncSubject<JourneyScheduleDetails> subject = AsyncSubject.create();
		mSubscriptions.add(JourneysService.getJourneyScheduleDetails(id, shouldRefresh).subscribeOn(Schedulers.io()).subscribe(subject));
		mRecordedSubject = subject;

		return subject;
	}

}
