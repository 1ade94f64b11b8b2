package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.core.interfaces.CompletionHandler;
import com.salesforce.marketingcloud.data.repository.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Collects AsyncSubjects and runs one callback once every one of them has terminated.
 */
public class RequestGroup<T> {

    private ArrayList<AsyncSubject<T>> mSubjects = new ArrayList<>();
    private RxSchedulers rxSchedulers;

    /**
     * Instantiates a new RequestGroup Object
     */
    public RequestGroup(RxSchedulers rxSchedulers) {
        this.rxSchedulers = rxSchedulers;
    }

    /**
     * Adds a request to the group. This request will be used to determine the completion of the entire group.
     *
     * @param subject the Subject.
     */
    public void addRequest(AsyncSubject<T> subject) {
        mSubjects.add(subject);
    }

    /**
     * Adds a list of requests to the group. This requests will be used to determine the completion of the entire group.
     *
     * @param subjects the Subject List.
     */
    public void addRequests(List<AsyncSubject<T>> subjects) {
        mSubjects.addAll(subjects);
    }

    /**
     * Creates a merged subject request of the list of requests to the group.
     *
     * @param handler Completion handler
     */
    public void onComplete(final CompletionHandler handler) {
        // Failed requests are turned into empty streams, so an error never blocks the handler. A
        // subject that never terminates keeps it from firing, and an empty group fires it as soon
        // as the subscription runs.
        Observable.from(mSubjects)
                .flatMap(observable -> observable.observeOn(rxSchedulers.getMain()).onErrorResumeNext(Observable.<T>empty()))
                .doOnCompleted(() -> {
                    // The handler is optional, and emitted values are discarded; only completion
                    // is reported.
                    if(handler != null) {
                        handler.OnComplete();
                    }
                })
                .subscribeOn(rxSchedulers.getIo())
                .observeOn(rxSchedulers.getMain())
                .subscribe();
    }

}
