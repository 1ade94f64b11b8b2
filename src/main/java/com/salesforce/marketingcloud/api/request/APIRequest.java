package com.salesforce.marketingcloud.api.request;

import java.util.UUID;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the request objects that outlive a configuration change. Each one registers itself in
 * APIRequestCache under a unique id on creation, so a recreated screen can take it back by the id
 * it saved; onDestroy stops its requests and takes it out of the cache.
 */
public abstract class APIRequest {

    /**
     * Holds the subscriptions feeding this request's subjects; onDestroy unsubscribes them all.
     */
    protected CompositeSubscription mSubscriptions;

    private final String mUniqueId;

    public APIRequest() {
        mSubscriptions = new CompositeSubscription();
        mUniqueId = UUID.randomUUID().toString();
        APIRequestCache.INSTANCE.putAPIRequest(mUniqueId, this);
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void onDestroy() {
        mSubscriptions.unsubscribe();
        APIRequestCache.INSTANCE.removeAPIRequest(mUniqueId);
    }
}
