package com.salesforce.marketingcloud.journeys.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.journeys.object.JourneyList;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class JourneyListApi extends APIRequest {

	private ArrayList<AsyncSubject<JourneyList>> mRecordedSubjects;
	private ArrayList<FetchJourneyParameters>    mRequests;

	public JourneyListApi(){
		mRequests = new ArrayList<>();
		mRecordedSubjects = new ArrayList<>();
	}

	/**
	 * Fetches the first page of journeys for a given journey list.
	 * @param params - The parameters for the first request.
	 * @param shouldRefresh - Boolean determining if the data should be fetched from the cache or a new request should be sent to the server.
	 * @return List<AsyncSubject> - The JourneyList object with the journeys for the journey list.
	 */
	public ArrayList<AsyncSubject<JourneyList>> firstRequest(FetchJourneyParameters params,
	                                                              boolean shouldRefresh){
		// Returns every recorded page subject, not just the first one, so a repeated first request
		// gives back all pages fetched so far.
		if (mRequests != null
				&& mRequests.size() > 0
				&& mRequests.get(0).equals(params)
				&& mRecordedSubjects != null
				&& mRecordedSubjects.size() > 0
				&& !shouldRefresh) {
			return mRecordedSubjects;
		}

		// A refresh or different parameters clear the pages already recorded before the new
		// request is recorded.
		if(shouldRefresh
				|| (mRequests != null && mRequests.size() > 0 && !mRequests.get(0).equals(params))){
			if(mRecordedSubjects != null){
				mRecordedSubjects.clear();
			}

			if(mRequests != null){
				mRequests.clear();
			}
		}

		if(mRequests != null){
			mRequests.add(params);
		}

		AsyncSubject<JourneyList> subject = AsyncSubject.create();

		mSubscriptions.add(JourneysService.getJourneyList(params).subscribeOn(Schedulers.io()).subscribe(subject));

		mRecordedSubjects.add(subject);

		return mRecordedSubjects;
	}


	/**
	 * Fetches the next page of journeys for a given journey list.
	 * @param params - The parameters for the request.
	 * @return Observable - An observable of a JourneyList object with the journeys for the journey list, or null if these parameters were already requested.
	 */
	public Observable<JourneyList> nextRequest(FetchJourneyParameters params){
		// Returns null when these parameters are already in mRequests, so callers must check
		// before subscribing.
		if(!mRequests.contains(params)){
			AsyncSubject<JourneyList> subject = AsyncSubject.create();

			mSubscriptions.add(JourneysService.getJourneyList(params).subscribeOn(Schedulers.io()).subscribe(subject));
			mRecordedSubjects.add(subject);
			mRequests.add(params);

			return subject;
		}

		return null;
	}

	/**
	 * Removes the most recently added request, always keeping the first one.
	 */
	public void removeLastRequest(){
		// mRequests and mRecordedSubjects shrink together, so the same
		// parameters can pass nextRequest again.
		if(mRequests != null && mRequests.size() > 1){
			mRequests.remove(mRequests.size() - 1);
			if(mRecordedSubjects != null && mRecordedSubjects.size() > 1){
				mRecordedSubjects.remove(mRecordedSubjects.size() - 1);
			}
		}
	}
}
