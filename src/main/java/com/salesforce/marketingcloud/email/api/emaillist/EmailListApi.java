package com.salesforce.marketingcloud.email.api.emaillist;

import com.salesforce.marketingcloud.api.request.APIRequest;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Fetches the list of sent emails from the email api.
 */
public class EmailListApi extends APIRequest {
    private ArrayList<FetchEmailParameters> mRequests;
    private ArrayList<AsyncSubject<EmailList>> mRecordedSubjects; //Cached email list responses. Contains an email list object to be emitted.

    public EmailListApi() {
        mRequests = new ArrayList<>();
        mRecordedSubjects = new ArrayList<>();
    }

    /**
     * Initial request to fetch emails from the api. Subsequent requests will call next request.
     *
     * @param parameters Params used for the email list. Contains limit on the amount of records to be emitted, and the page number
     *                   needed.
     * @param refresh    Should the request bypass the cached response and hit the network.
     * @return Recorded subjects, each emitting an EmailList response.
     */
    public ArrayList<AsyncSubject<EmailList>> firstRequest(FetchEmailParameters parameters, boolean refresh) {
        // The cache is returned only when the first recorded request equals these parameters and
        // refresh is false. The whole list comes back, including pages loaded later through
        // nextRequest.
        if (mRecordedSubjects != null &&
                mRecordedSubjects.size() > 0 &&
                mRequests != null &&
                mRequests.size() > 0 &&
                mRequests.get(0).equals(parameters) &&
            !refresh) {
            return mRecordedSubjects;
        }

        // A refresh or different parameters clear the pages already recorded before the new
        // request is recorded.
        if (refresh
                || (mRequests != null && mRequests.size() > 0 && !mRequests.get(0).equals(parameters))) {
            if (mRecordedSubjects != null) {
                mRecordedSubjects.clear();
            }

            if (mRequests != null) {
                mRequests.clear();
            }
        }

        if (mRequests != null) {
            mRequests.add(parameters);
        }


        AsyncSubject<EmailList> observable = AsyncSubject.create();
        mSubscriptions.add(
                EmailService.getEmailList(parameters)
                            .subscribeOn(Schedulers.io())
                            .subscribe(observable)
        );
        mRecordedSubjects.add(observable);

        return mRecordedSubjects;
    }


    /**
     * Requests the page of emails described by the parameters. If these parameters were already requested, the request
     * is ignored and null is returned.
     *
     * @param parameters Email parameters for limit and page number
     * @return Observable of the request for emails.
     */
    public Observable<EmailList> nextRequest(FetchEmailParameters parameters) {
        // Duplicates are found with contains, which uses equals on the parameters. Null tells the
        // caller that the page was already requested.
        if (mRequests.contains(parameters)) {
            return null;
        } else { //The request was not cached, and has not been returned at this point. Make a request to get the data.
            AsyncSubject<EmailList> observable = AsyncSubject.create();
            mSubscriptions.add(
                    EmailService.getEmailList(parameters)
                                .subscribeOn(Schedulers.io())
                                .subscribe(observable)
            );
            // The subject and its parameters are appended together, so each position in the two
            // lists refers to the same page.
            mRecordedSubjects.add(observable);
            mRequests.add(parameters);
            return observable;
        }
    }

    /**
     * At least the first request is always kept, so the cache check in firstRequest still works.
     * Dropping the last entry lets nextRequest ask for that page again. The matching subject goes
     * from mRecordedSubjects with it.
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
