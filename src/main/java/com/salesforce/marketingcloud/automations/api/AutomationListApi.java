package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.automations.FetchAutomationStudioParameters;
import com.salesforce.marketingcloud.automations.object.AutomationListResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Pages through the automation list. mRecordedSubjects gains one subject per page requested and is
 * emptied by each fresh first request.
 */
public class AutomationListApi extends APIRequest {

    private ArrayList<FetchAutomationStudioParameters> mRequests = new ArrayList<>();
    private ArrayList<AsyncSubject<AutomationListResponse>> mRecordedSubjects = new ArrayList<>();

    public ArrayList<AsyncSubject<AutomationListResponse>> firstRequest(FetchAutomationStudioParameters parameters, boolean force) {
        // Reuse depends on FetchAutomationStudioParameters.equals against the first stored entry.
        // Force or an empty list always triggers a new fetch.
        if (mRequests == null || mRequests.size() <= 0 || !mRequests.get(0).equals(parameters) || mRecordedSubjects == null || mRecordedSubjects.size() <= 0 || force) {
            // Every fresh first request empties both lists, so the pages of earlier parameters
            // are not returned with the new ones.
            if (mRecordedSubjects != null) {
                mRecordedSubjects.clear();
            }
            if (mRequests != null) {
                mRequests.clear();
            }
            AsyncSubject<AutomationListResponse> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getAutomationList(parameters).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubjects.add(subject);
            mRequests.add(parameters);
            return mRecordedSubjects;
        } else {
            return mRecordedSubjects;
        }
    }

    /**
     * Fetches one further page. Returns null when these parameters were already requested, so
     * callers must check for null.
     */
    public Observable<AutomationListResponse> nextRequest(FetchAutomationStudioParameters parameters) {
        if (!mRequests.contains(parameters)) {
            AsyncSubject<AutomationListResponse> subject = AsyncSubject.create();
            mSubscriptions.add(AutomationStudioService.getAutomationList(parameters).subscribeOn(Schedulers.io()).subscribe(subject));
            mRecordedSubjects.add(subject);
            mRequests.add(parameters);
            return subject;
        } else {
            return null;
        }
    }

    /**
     * Drops the newest parameters and their subject so that page can be requested again. The
     * first entry is always kept, and its subject stays recorded.
     */
    public void removeLastRequest() {
        if (mRequests != null && mRequests.size() > 1) {
            mRequests.remove(mRequests.size() - 1);
            if (mRecordedSubjects != null && mRecordedSubjects.size() > 1) {
                mRecordedSubjects.remove(mRecordedSubjects.size() - 1);
            }
        }
    }

}
