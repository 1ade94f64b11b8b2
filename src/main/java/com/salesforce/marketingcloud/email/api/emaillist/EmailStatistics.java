/*
 * Holds the delivery and engagement counts Gson reads from an email statistics JSON object,
 * mapping each key onto a field through SerializedName. Counts are boxed Integers and percentages
 * are Strings taken as sent, while the nested bounces object becomes a ListBounced. Seven getters
 * expose a subset of the fields.
 */
package com.salesforce.marketingcloud.email.api.emaillist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailStatistics implements Serializable {

    /**
     * Integer rather than int, so a key missing from the JSON leaves null, and callers that unbox
     * these values must check for it.
     */
    @SerializedName("targeted")
    private Integer mTargeted;

    @SerializedName("excluded")
    private Integer mExcluded;

    @SerializedName("existingUndeliverables")
    private Integer mExistingUndeliverables;

    @SerializedName("existingUnsubscribes")
    private Integer mExistingUnsubscribes;

    @SerializedName("errored")
    private Integer mErrored;

    @SerializedName("delivered")
    private Integer mDelivered;

    /**
     * Kept as the String received; nothing here parses it into a number.
     */
    @SerializedName("deliveryPercentage")
    private String mDeliveryPercentage;

    /**
     * The nested "bounces" object is parsed into ListBounced, which exposes its totalBounces
     * value.
     */
    @SerializedName("bounces")
    private ListBounced mListBounced;

    @SerializedName("uniqueOpens")
    private Integer mUniqueOpens;

    @SerializedName("totalOpens")
    private Integer mTotalOpens;

    @SerializedName("uniqueOpensPercentage")
    private String mUniqueOpensPercentage;

    @SerializedName("sent")
    private Integer mSent;

    @SerializedName("duplicates")
    private Integer mDuplicates;

    @SerializedName("totalClicks")
    private Integer mTotalClicks;

    @SerializedName("uniqueClicks")
    private Integer mUniqueClicks;

    @SerializedName("uniqueClicksPercentage")
    private String mUniqueClicksPercentage;

    @SerializedName("forwarded")
    private Integer mForwarded;

    @SerializedName("totalBouncePercentage")
    private String mTotalBouncePercentage;

    @SerializedName("unsubscribes")
    private Integer mUnsubscribes;

    @SerializedName("unsubscribePercentage")
    private String mUnsubscribePercentage;

    //getters

    public ListBounced getBounced() {
        // Returns null when the JSON had no "bounces" object.
        return mListBounced;
    }

    public String getDeliveryPercentage() {
        return mDeliveryPercentage;
    }

    public Integer getUniqueClicks() {
        return mUniqueClicks;
    }

    public Integer getSent() {
        return mSent;
    }

    // getter for delivered total
    public Integer getDelivered() {
        return mDelivered;
    }

    // getter for unsubscribes total
    public Integer getUnsubscribes() {
        return mUnsubscribes;
    }

    // getter for unique opens total
    public Integer getUniqueOpens() {
        return mUniqueOpens;
    }

}
