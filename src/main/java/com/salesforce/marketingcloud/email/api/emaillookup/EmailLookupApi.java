package com.salesforce.marketingcloud.email.api.emaillookup;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Retrieves email tracking statistics. The data returned is the summary
 * statistics that you see on an individual email's details page.
 */
public class EmailLookupApi extends APIRequest {

    private String mRequest;

    private AsyncSubject<EmailLookupStats> mRecordedSubject;

    /**
     * @param params {@link String} containing the request.
     * @param force  Determines if a new {@link AsyncSubject} should be created.
     */
    public AsyncSubject<EmailLookupStats> fetchEmailTrackingInfo(String params, boolean force) {
        // A new request starts only when nothing is cached, the params differ from the last call,
        // or force is set. Otherwise callers share the stored subject and its result.
        if (mRecordedSubject == null || mRequest==null || !mRequest.equals(params) || force) {
            mRequest = params;
            AsyncSubject<EmailLookupStats> emailLookupStatsAsyncSubject = AsyncSubject.create();
            // The fetch runs on the io scheduler. Its subscription is kept in the inherited
            // mSubscriptions.
            mSubscriptions.add(EmailService
                    .getEmailLookup(params, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(emailLookupStatsAsyncSubject));
            mRecordedSubject = emailLookupStatsAsyncSubject;
        }
        return mRecordedSubject;
    }

}
