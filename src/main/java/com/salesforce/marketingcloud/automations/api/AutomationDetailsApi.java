/*
 * Fetches one automation and keeps the AsyncSubject of the latest request, so a repeated call for
 * the same id returns the recorded subject instead of starting another request.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.object.Automation;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class AutomationDetailsApi extends APIRequest {

    private AsyncSubject<Automation> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<Automation> fetchAutomation(String automationId, String type, boolean force) {
        // A new request starts when nothing is recorded yet, the id differs from the last one, or
        // force is set; force is also passed on so the service skips its cache. Example: two calls
        // with id "a" and force false start one request.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(automationId) || force) {
            mRequest = automationId;
            AsyncSubject<Automation> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getAutomation(automationId, type, force).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubject = subject;
            return mRecordedSubject;
        } else {
            return mRecordedSubject;
        }
    }

}
