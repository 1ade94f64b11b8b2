package com.salesforce.marketingcloud.email.api.EmailDetail;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class EmailActionApi extends APIRequest {
	
	/**
	 * Performs an action on an email.
	 * @param sendId Id of the email
	 * @param actionType Action to perform
	 * @return Observable response from the api call.
	 */
	public AsyncSubject<EmailInformation> performEmailAction(String sendId, ActionType actionType) {
		// Each call starts a new request and nothing is cached, unlike the fetch classes. An
		// AsyncSubject emits only its final value, after completion, so subscribers that join late
		// still receive the result.
		AsyncSubject<EmailInformation> observable = AsyncSubject.create();
		mSubscriptions.add(
				EmailService.performEmailAction(sendId,
				                                MarketingCloudApplication.getContext().getString(actionType.getActionTypeApi()))
				            .subscribeOn(Schedulers.io())
				            .subscribe(observable));
		return observable;
	}
}
