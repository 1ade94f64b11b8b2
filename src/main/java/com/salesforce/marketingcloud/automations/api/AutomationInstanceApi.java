/*
 * Fetches the instance response for a definition id and keeps the subject of the latest request,
 * so a repeated call for the same definition reuses it.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.object.AutomationInstanceResponse;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class AutomationInstanceApi extends APIRequest {

    private AsyncSubject<AutomationInstanceResponse> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<AutomationInstanceResponse> fetchAutomationInstance(String definitionId, boolean force) {
        // A request starts on the first call, when definitionId differs from the recorded one, or
        // when force is true; force also bypasses the service cache. Example: ids "d1", "d1", "d2"
        // start two requests.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(definitionId) || force) {
            mRequest = definitionId;
            AsyncSubject<AutomationInstanceResponse> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getAutomationInstance(definitionId, force).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubject = subject;
            return mRecordedSubject;
        } else {
            return mRecordedSubject;
        }
    }
}
