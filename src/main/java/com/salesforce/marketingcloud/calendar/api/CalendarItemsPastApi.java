package com.salesforce.marketingcloud.calendar.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.calendar.object.CalendarResponse;

import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class CalendarItemsPastApi extends APIRequest {

    private AsyncSubject<CalendarResponse> mRecordedSubject;
    private String mRequest;

    public AsyncSubject<CalendarResponse> getPastEvents(String startTime, String endTime, boolean isDetail) {

        // A recorded subject that has not failed is reused only for a non-detail call with the same
        // start and end. A detail call always starts a new request and replaces the recorded one.
        if (mRecordedSubject != null && !mRecordedSubject.hasThrowable() && mRequest != null && mRequest.equals(getId(startTime, endTime)) && !isDetail) {
            return mRecordedSubject;
        }

        mRequest = getId(startTime, endTime);

        // An AsyncSubject emits only the final value, after completion, to every subscriber. Later
        // callers of the recorded subject still get the result.
        AsyncSubject<CalendarResponse> subject = AsyncSubject.create();
        mSubscriptions.add(CalendarService.getPastEvents(startTime, endTime, isDetail).subscribeOn(Schedulers.io())
                .subscribe(subject));

        mRecordedSubject = subject;
        return subject;
    }

    private String getId(String startTime, String endTime) {
        return startTime + endTime;
    }
}
