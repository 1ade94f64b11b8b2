/*
 * Sends actions to automations through AutomationStudioService and hands the caller an
 * AsyncSubject for each call. Each call subscribes the service Observable on the io scheduler into
 * a fresh subject and records that subscription in the inherited mSubscriptions. Nothing is
 * remembered between calls, so every call reaches the service again.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.actions.TriggeredAutomationActionRequest;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationActionRequest;
import com.salesforce.marketingcloud.automations.object.EmptyResponseObject;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class AutomationActionApi extends APIRequest {

    public AsyncSubject<Automation> performAutomationAction(String automationId, AutomationActionRequest request) {
        AsyncSubject<Automation> subject = AsyncSubject.create();
        // An AsyncSubject emits only the last value, and only once the request completes, so a
        // subscriber that arrives after completion still gets the result.
        mSubscriptions.add(AutomationStudioService.performAutomationAction(automationId, request).subscribeOn(Schedulers.io()).subscribe(subject));
        return subject;
    }

    public AsyncSubject<EmptyResponseObject> performTriggeredAutomationAction(TriggeredAutomationActionRequest request) {
        AsyncSubject<EmptyResponseObject> subject = AsyncSubject.create();
        mSubscriptions.add(AutomationStudioService.performTriggeredAutomationAction(request).subscribeOn(Schedulers.io()).subscribe(subject));
        return subject;
    }

}
