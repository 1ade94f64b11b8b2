/*
 * Fetches worker details for a definition and keeps the latest request's subject, so a repeated
 * call for the same definition id reuses that subject.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.object.DefinitionWorkerDetails;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class DefinitionWorkerDetailsApi extends APIRequest {

    private AsyncSubject<DefinitionWorkerDetails> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<DefinitionWorkerDetails> fetchDefinitionWorkerDetails(String definitionId, boolean force) {
        // A request starts on the first call, on a new definitionId, or when force is true; force
        // also makes the service skip its cached details. Otherwise the recorded subject comes
        // back unchanged.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(definitionId) || force) {
            mRequest = definitionId;
            AsyncSubject<DefinitionWorkerDetails> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getDefinitionWorkerDetails(definitionId, force).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubject = subject;
            return mRecordedSubject;
        } else {
            return mRecordedSubject;
        }
    }
}
