package com.salesforce.marketingcloud.email.api.subscribers;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Returns the list of subscribers included in a data extension.
 */
public class DataExtensionContactsApi extends APIRequest {

    /**
     * The contacts subject is keyed by mRequest and the rows subject by mListRequest.
     */
    private AsyncSubject<DataExtensionContactsResponse> mRecordedSubject;
    private AsyncSubject<EmailDataExtensionItems> mListResponseSubject;

    private String mRequest;
    private String mListRequest;

    /**
     * Returns a {@link DataExtensionContactsResponse} describing the data extension.
     * @param id    {@link String} containing the costumer key.
     * @param force Determines if a new {@link AsyncSubject} should be created.
     * @return {@link DataExtensionContactsResponse} describing the data extension.
     */
    public AsyncSubject<DataExtensionContactsResponse> fetchContacts(String id, boolean force) {
        // A new request starts only when nothing is cached, the id differs from the last stored
        // id, or force is set.
        if (mRecordedSubject == null || mRequest==null || !mRequest.equals(id) || force) {
            mRequest = id;
            AsyncSubject<DataExtensionContactsResponse> dataExtensionItemResponseAsyncSubject = AsyncSubject.create();
            mSubscriptions.add(EmailService
                    .getEmailDataExtensionContactsResponse(id, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(dataExtensionItemResponseAsyncSubject));
            mRecordedSubject = dataExtensionItemResponseAsyncSubject;
        }
        return mRecordedSubject;
    }

    /**
     * Returns an {@link EmailDataExtensionItems} containing the rows of the data extension.
     * @param id     {@link String} containing the costumer key.
     * @param page   If there are, multiple pages of data, page returns the next page of data.
     * @param force  Determines if a new {@link AsyncSubject} should be created.
     * @return {@link EmailDataExtensionItems} containing the rows of the data extension.
     */
    public AsyncSubject<EmailDataExtensionItems> fetchDataExtensionContacts(String id,
                                                                            int page,
                                                                            boolean force) {
        // The stored subject is kept for one id and page. Another page for the same id starts a
        // new request.
        String request = id + ":" + page;
        if (mListResponseSubject == null || mListRequest==null || !mListRequest.equals(request) || force) {
            mListRequest = request;
            AsyncSubject<EmailDataExtensionItems> contactsAsyncSubject = AsyncSubject.create();
            // The fetch runs on the io scheduler. Its subscription is kept in the inherited
            // mSubscriptions.
            mSubscriptions.add(EmailService
                    .getEmailDataExtensionContacts(id, page, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(contactsAsyncSubject));
            mListResponseSubject = contactsAsyncSubject;
        }
        return mListResponseSubject;
    }

}
