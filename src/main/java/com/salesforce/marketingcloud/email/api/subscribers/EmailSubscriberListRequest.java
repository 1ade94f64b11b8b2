package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * List of {@link SubscriberId}s for {@link EmailSubscriberListApi#fetchSubscriberCounts}.
 */
public class EmailSubscriberListRequest {

    /**
     * Left null until the first add. Gson skips null fields by default, so an empty request leaves
     * this key out.
     */
    @SerializedName("ListIdsSubscriberCounts")
    private ArrayList<SubscriberId> mIds;

    /**
     * Add an {@link SubscriberId} to {@link EmailSubscriberListRequest#mIds}.
     * @param id an {@link SubscriberId}.
     */
    public void add(SubscriberId id) {
        // Created lazily on the first add, which is why size treats null as 0.
        if (mIds == null) {
            mIds = new ArrayList<>();
        }
        mIds.add(id);
    }

    /**
     * Returns the number of {@link SubscriberId} in {@link EmailSubscriberListRequest#mIds}
     * @return the number of {@link SubscriberId} in {@link EmailSubscriberListRequest#mIds}
     */
    public int size() {
        return mIds == null ? 0 : mIds.size();
    }
}
