/*
 * Fetches the day summary for an identifier and keeps the subject of the latest request, so a
 * repeated call for the same identifier reuses it.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.object.AutomationSummary;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class AutomationSummaryApi extends APIRequest {

    private AsyncSubject<AutomationSummary> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<AutomationSummary> fetchSummary(String identifier, boolean force) {
        // Only the identifier and force decide whether a new request starts. Force is not passed
        // on, because the summary call in the service has no cache.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(identifier) || force) {
            mRequest = identifier;
            AsyncSubject<AutomationSummary> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getAutomationDaySummary(identifier).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubject = subject;
            return mRecordedSubject;
        } else {
            return mRecordedSubject;
        }
    }
}
