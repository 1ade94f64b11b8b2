package com.salesforce.marketingcloud.email.api.subscribers;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Gets the number of subscribers for the requested subscriber lists.
 */
public class EmailSubscriberListApi extends APIRequest {

    private AsyncSubject<List<EmailSubscriberListPair>> mRecordedSubject;

    private String mRequest;

    /**
     * Returns a {@link List} of {@link EmailSubscriberListPair}s containing the subscriber counts
     * for the list Ids in emailSubscriberListRequest.
     * @param id                           {@link String} containing the email id.
     * @param emailSubscriberListRequest   {@link EmailSubscriberListRequest} containing the list
     *                                     ids of lists that counts are to be taken from.
     * @param force                        Determines if a new {@link AsyncSubject} should be created.
     * @return {@link List} of {@link EmailSubscriberListPair}s containing the subscriber counts
     *         for the list Ids in emailSubscriberListRequest
     */
    public AsyncSubject<List<EmailSubscriberListPair>> fetchSubscriberCounts(String id,
                                                                             EmailSubscriberListRequest emailSubscriberListRequest,
                                                                             boolean force) {
        // The cache is keyed on the id alone. With the same id and a different
        // emailSubscriberListRequest, the stored subject comes back unless force is set.
        if (mRecordedSubject == null || mRequest==null || !mRequest.equals(id) || force) {
            mRequest = id;
            AsyncSubject<List<EmailSubscriberListPair>> listAsyncSubject = AsyncSubject.create();
            // The fetch runs on the io scheduler. Its subscription is kept in the inherited
            // mSubscriptions.
            mSubscriptions.add(EmailService
                    .getEmailSubscriberCounts(id, emailSubscriberListRequest, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(listAsyncSubject));
            mRecordedSubject = listAsyncSubject;
        }
        return mRecordedSubject;
    }
}
