/*
 * Fetches worker details for an instance and keeps the latest request's subject, so asking again
 * for the same instance id reuses it without another request.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.object.InstanceWorkerDetails;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class InstanceWorkerDetailsApi extends APIRequest {

    private AsyncSubject<InstanceWorkerDetails> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<InstanceWorkerDetails> fetchInstanceWorkerDetails(String instanceId, boolean force) {
        // A new request starts when nothing is recorded, instanceId differs, or force is true, and
        // force also bypasses the service cache. Otherwise the stored subject is returned.
        if (mRecordedSubject == null || mRequest == null || !mRequest.equals(instanceId) || force) {
            mRequest = instanceId;
            AsyncSubject<InstanceWorkerDetails> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getInstanceWorkerDetails(instanceId, force).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubject = subject;
            return mRecordedSubject;
        } else {
            return mRecordedSubject;
        }
    }

}
