/*
 * Fetches health for an automation and records the subject of the latest request, so a repeated
 * call for the same id reuses it instead of asking again.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.object.AutomationHealth;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class AutomationHealthApi extends APIRequest {

    private AsyncSubject<AutomationHealth> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<AutomationHealth> fetchAutomationHealth(String automationId, boolean force) {
        // A request starts on the first call, on a different id, or when force is set, and force
        // also makes the service skip its cached health. Otherwise the recorded subject, possibly
        // already completed, is returned.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(automationId) || force) {
            mRequest = automationId;
            AsyncSubject<AutomationHealth> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getAutomationHealth(automationId, force).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubject = subject;
            return mRecordedSubject;
        } else {
            return mRecordedSubject;
        }
    }
}
