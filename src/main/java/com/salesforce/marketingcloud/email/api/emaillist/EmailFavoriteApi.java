package com.salesforce.marketingcloud.email.api.emaillist;

import com.salesforce.marketingcloud.api.request.APIRequest;

import java.util.ArrayList;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Class for fetching favorite sent emails from api.
 */
public class EmailFavoriteApi extends APIRequest {
	private ArrayList<FetchEmailParameters> mRequests = new ArrayList<>();
	private ArrayList<AsyncSubject<EmailList>> mCachedResponses = new ArrayList<>();

	/**
	 * sees if a favorite email list object already exists in our cache of favorite requests
	 * @param id The id of the job that the favorite prediction is for.
	 * @return Already fetched favorite email list object.
	 */
	private AsyncSubject<EmailList> getCachedFavorite(int id) {
		// A cached subject matches by the sendId of the first email in its emitted list. Subjects
		// with no value yet, or with no email, are skipped, so a second call during an in-flight
		// request starts another request. Send id 0 never matches.
		AsyncSubject<EmailList> observable = null;

		if (mCachedResponses != null) {
			for (AsyncSubject<EmailList> subject : mCachedResponses) {
				if (subject == null || subject.getValue() == null || subject.getValue().getEmails() == null || subject.getValue().getEmails().isEmpty()) {
					continue;
				}
				int sendId = subject.getValue().getEmails().get(0).getSendId();
				if (sendId == 0 || sendId != id) {
					continue;
				}
				observable = subject;
				break;
			}
		}

		return observable;
	}

	/**
	 * Fetches the favorite prediction for a sent email list.
	 * @param parameters Params containing the jobid, limit of how many records to fetch and the page number.
	 * @param refresh True to pull fresh data, and not from cache
	 * @return Observable that emits an EmailList object when it comes in from the api.
	 */
	public AsyncSubject<EmailList> favoriteRequest(FetchEmailParameters parameters, boolean refresh) {

		AsyncSubject<EmailList> observable;
		// On a hit, the scan runs twice and both scans return the same subject.
		if (mRequests != null && mCachedResponses != null && !refresh && getCachedFavorite(parameters.getJobId()) != null) {
			observable = getCachedFavorite(parameters.getJobId());
		} else {
			// Refresh empties both lists, so afterwards only the new subject is cached.
			if (refresh) {
				if (mCachedResponses != null) {
					mCachedResponses.clear();
				}

				if (mRequests != null) {
					mRequests.clear();
				}
			}

			if (mRequests != null) {
				mRequests.add(parameters);
			}

			observable = AsyncSubject.create();
			mSubscriptions.add(EmailService.getEmailFavorites(parameters, refresh)
			                               .subscribeOn(Schedulers.io())
			                               .subscribe(observable));

			// Every miss appends a subject, so the cache grows until the next refresh.
			mCachedResponses.add(observable);
		}

		return observable;
	}
}
