package com.salesforce.marketingcloud.email.api.subscribers;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Returns the list of subscribers included in an email list.
 */
public class TargetListContactsApi extends APIRequest {

    private AsyncSubject<TargetListContactsResponse> mRecordedSubject;

    private String mRequest;

    /**
     * Returns a {@link TargetListContactsResponse} containing list of {@link EmailContact} for the
     * email list.
     * @param id       {@link String} containing the email id for the email.
     * @param page     determines which page of subscribers is returned.
     * @param pageSize determines how many subscribers to be returned in each request.
     * @param force    Determines if a new {@link AsyncSubject} should be created.
     *
     * @return a {@link TargetListContactsResponse} containing list of {@link EmailContact} for the
     * email list.
     */
    public AsyncSubject<TargetListContactsResponse> fetchContacts(String id,
                                                                  int page,
                                                                  int pageSize,
                                                                  boolean force) {
        // The stored subject is kept for one id, page and pageSize. Another page for the same id
        // starts a new request.
        String request = id + ":" + page + ":" + pageSize;
        if (mRecordedSubject == null || mRequest==null || !mRequest.equals(request) || force) {
            mRequest = request;
            AsyncSubject<TargetListContactsResponse> contactsAsyncSubject = AsyncSubject.create();
            // The fetch runs on the io scheduler. Its subscription is kept in the inherited
            // mSubscriptions.
            mSubscriptions.add(EmailService
                    .getEmailContacts(id, page, pageSize, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(contactsAsyncSubject));
            mRecordedSubject = contactsAsyncSubject;
        }
        return mRecordedSubject;
    }

}
