package com.salesforce.marketingcloud.api.request;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide map of the live APIRequest objects by their unique id. Requests add and remove
 * themselves; screens look them up by the id they saved in their instance state.
 */
public enum APIRequestCache {
    INSTANCE;

    private final ConcurrentHashMap<String, APIRequest> mRequests = new ConcurrentHashMap<>();

    void putAPIRequest(String uniqueId, APIRequest request) {
        mRequests.put(uniqueId, request);
    }

    /**
     * @return the request registered under uniqueId, or null once it was destroyed.
     */
    public APIRequest getAPIRequest(String uniqueId) {
        return uniqueId == null ? null : mRequests.get(uniqueId);
    }

    void removeAPIRequest(String uniqueId) {
        mRequests.remove(uniqueId);
    }
}
