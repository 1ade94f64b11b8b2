package com.salesforce.marketingcloud.email.api.emailthumbnail;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.email.api.emaillist.EmailService;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Returns a image based on an email preview.
 */
public class EmailThumbnailApi extends APIRequest {

    private AsyncSubject<EmailThumbnailPreview> mRecordedSubject;

    private String mRequest;

    /**
     * Returns an {@link AsyncSubject} of {@link EmailThumbnailPreview} containing a Base64 thumbnail
     * representation of the email message.
     * @param id    {@link String} containing the email id.
     * @param force Determines if a new {@link AsyncSubject} should be created.
     * @return {@link AsyncSubject} of {@link EmailThumbnailPreview} containing a Base64 thumbnail
     * representation of the email message.
     */
    public AsyncSubject<EmailThumbnailPreview> fetchEmailPreviewThumbnail(String id, boolean force) {
        // A new request starts only when nothing is cached, the id differs from the last call, or
        // force is set. Otherwise the stored subject is shared.
        if (mRecordedSubject == null || mRequest==null || !mRequest.equals(id) || force) {
            mRequest = id;
            AsyncSubject<EmailThumbnailPreview> emailThumbnailPreviewAsyncSubject = AsyncSubject.create();
            // The fetch runs on the io scheduler. Its subscription is kept in the inherited
            // mSubscriptions.
            mSubscriptions.add(EmailService
                    .getEmailThumbnail(id, force)
                    .subscribeOn(Schedulers.io())
                    .subscribe(emailThumbnailPreviewAsyncSubject));
            mRecordedSubject = emailThumbnailPreviewAsyncSubject;
        }
        return mRecordedSubject;
    }

}
