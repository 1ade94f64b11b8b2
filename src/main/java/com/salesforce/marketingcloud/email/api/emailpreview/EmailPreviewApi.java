package com.salesforce.marketingcloud.email.api.emailpreview;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.EmailDetail.Target;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Returns the HTML representation of an email message, making it possible for a user
 * to retrieve the HTML contained in the actual email message send.
 */
public class EmailPreviewApi extends APIRequest {

    /**
     * Shared with mRequest by both fetch methods. A subject stored by one method is returned by
     * the other for the same id.
     */
    private AsyncSubject<EmailPreviewResponse> mRecordedSubject;

    /**
     * EmailPreview.getHtmlBody compares pair content types against this value. It is
     * package-private for that use.
     */
    static final String HTML_CONTENT_TYPE = "vnd.exacttarget.message.email.htmlBody";
    private String mRequest;

    /**
     * Returns an asynchronous collection that has one item, a {@link EmailPreviewResponse}
     * object that contains the HTML source of the email.
     * @param id {@link String} containing the email id.
     * @param force Determines if a new {@link AsyncSubject} should be created.
     * @return an asynchronous collection that has one item, a {@link EmailPreviewResponse}
     * object that contains the HTML source of the email.
     */
    public AsyncSubject<EmailPreviewResponse> fetchEmailPreview(String id, boolean force) {
        // A new request starts only when nothing is cached, the id differs from the last call, or
        // force is set.
        if (mRecordedSubject == null || mRequest==null || !mRequest.equals(id) || force) {
            mRequest = id;
            AsyncSubject<EmailPreviewResponse> emailPreviewResponseAsyncSubject = AsyncSubject.create();
            mSubscriptions.add(EmailService
                    .getEmailPreview(id, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(emailPreviewResponseAsyncSubject));
            mRecordedSubject = emailPreviewResponseAsyncSubject;
        }
        return mRecordedSubject;
    }

    /**
     * Returns an asynchronous collection that has one item, a {@link EmailPreviewResponse}
     * object that contains a personalized {@link EmailPreview} with substitution string replaced
     * with subscriber information.
     * @param id             {@link String} containing the email id.
     * @param contact        {@link Target} to personalize email.
     * @param itemValue      {@link String} identifying the subscriber.
     * @param force          Determines if a new {@link AsyncSubject} should be created.
     * @return an asynchronous collection that has one item, a {@link EmailPreviewResponse}
     * that has a personalized {@link EmailPreview}
     */
    public AsyncSubject<EmailPreviewResponse> fetchEmailPreviewWithSubscriber(String id,
                                                                              Target contact,
                                                                              String itemValue,
                                                                              boolean force) {
        // The cache is keyed on the id alone. With the same id and a different contact or
        // itemValue, the stored subject comes back unless force is set.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(id) || force) {
            mRequest = id;
            AsyncSubject<EmailPreviewResponse> emailPreviewResponseAsyncSubject = AsyncSubject.create();
            // With a null contact or itemValue, no request is subscribed. The new subject is still
            // stored and returned with no source feeding it.
            if (contact != null && itemValue != null) {
                // A LIST target is fetched by getId. Any other object type goes to the data
                // extension call with getObjectId.
                if (contact.getObjectType().equals(Target.TargetType.LIST.value())) {
                    mSubscriptions.add(EmailService.getUpdatedEmailPreview(id, contact.getId(), itemValue, force)
                            .subscribeOn(Schedulers.io())
                            .subscribe(emailPreviewResponseAsyncSubject));
                } else {
                    mSubscriptions.add(EmailService.getUpdatedEmailPreviewFromADataExtension(id, contact.getObjectId(), itemValue, force)
                            .subscribeOn(Schedulers.io())
                            .subscribe(emailPreviewResponseAsyncSubject));
                }
            }
            mRecordedSubject = emailPreviewResponseAsyncSubject;
        }
        return mRecordedSubject;
    }
}
