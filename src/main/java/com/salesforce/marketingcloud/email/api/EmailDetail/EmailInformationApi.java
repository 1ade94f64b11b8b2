package com.salesforce.marketingcloud.email.api.EmailDetail;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Class used to fetch email details from an api.
 */
public class EmailInformationApi extends APIRequest {
    private String                     mRequest;
    private AsyncSubject<EmailInformation> mRecordedSubject; //Subject that emits detail object to a subscribed observer. Used to cache the emails details request.

    /**
     * Fetches the details of an email.
     *
     * @param request Email identifier needed to make api request.
     * @param refresh True if we want to bypass any cached Subject and go straight to the network.
     * @return Observable used when an email object emits.
     */
    public AsyncSubject<EmailInformation> fetchEmailDetails(String request, boolean refresh) {

        // The cached subject is reused only when one exists, it was made for this same request id,
        // and refresh is false. Any other case starts a new call and replaces the cache.
        // AsyncSubject replays its last value, so repeat callers get the earlier result without a
        // network call.
        if (!(mRecordedSubject == null || mRequest == null || !mRequest.equals(request)) && !refresh) {
            return mRecordedSubject;
        } else {
            mRequest = request;
            AsyncSubject<EmailInformation> observable = AsyncSubject.create();
            mSubscriptions.add(
                    EmailService.getEmailLookupDetails(request, refresh)
                                .subscribeOn(Schedulers.io())
                                .subscribe(observable)
            );

            mRecordedSubject = observable;
            return observable;
        }
    }

    /**
     * Remove the cached detail request in case the emails details changed.
     */
    public void clearEmailDetails() {
        // mRequest is kept, but with the subject null the next fetch for any id goes to the
        // network.
        mRecordedSubject = null;
    }
}
