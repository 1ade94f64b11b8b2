package com.salesforce.marketingcloud.email.api.emaillookup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Interpret statistics about the bounced, clicked, opened, unsubscribed and sent messages
 */
public class EmailLookupStats implements Serializable {

    /**
     * Nested objects stay null when their key is absent. The computed methods below dereference
     * them without null checks.
     */
    @SerializedName("sent")
    private Count mSent;
    @SerializedName("delivered")
    private InfoSet mDelivered;
    @SerializedName("bounced")
    private Bounced mBounced;
    @SerializedName("opened")
    private Opened mOpened;
    @SerializedName("clicked")
    private Clicked mClicked;
    @SerializedName("unsubscribed")
    private InfoSet mUnsubscribed;
    @SerializedName("id")
    private int mId;
    @SerializedName("errored")
    private Count mErrored;

    /**
     * Count of sent message.
     * @return count of sent messages.
     */
    public Count getSent() {
        return mSent;
    }

    /**
     * Count of delivered messages.
     * @return count of delivered messages.
     */
    public InfoSet getDelivered() { return mDelivered; }

    /**
     * Count of bounced messages.
     * @return count of bounced messages.
     */
    public Bounced getBounced() { return mBounced; }

    /**
     * Count of opened messages.
     * @return count of open messages.
     */
    public Opened getOpened() { return mOpened; }

    /**
     * Count of clicked messages.
     * @return count of clicked messages.
     */
    public Clicked getClicked() { return mClicked; }

    /**
     * Count of Unsubscribed messages.
     * @return count of unsubscribed messages.
     */
    public InfoSet getUnsubscribed() { return mUnsubscribed; }

    /**
     * Return the total number of bounces classified as soft plus technical bounces
     * @return count of technical and soft bounces.
     */
    public int getTotalSoftBounces() {
        // Example: soft 3 and technical 2 give getTotalSoft 5, which already includes technical.
        return mBounced.getTotalSoft();
    }

    /**
     * Returns the count of messages that did not click
     * @return count of messages that did not click
     */
    public int didNotClick() {
        int didNotClick = 0;
        // Zero delivered returns 0 without reading mClicked. Example: 100 delivered and 30 unique
        // clicks give 70.
        if (mDelivered.getCount() != 0) {
            didNotClick = mDelivered.getCount() - mClicked.getUnique().getCount();
        }
        return didNotClick;
    }

    /**
     * Returns the count of messages that did not open
     * @return count of messages that did not open
     */
    public int didNotOpen() {
        int didNotOpen = 0;
        // Zero delivered returns 0 without reading mOpened. Example: 100 delivered and 40 unique
        // opens give 60.
        if (mDelivered.getCount() != 0) {
            didNotOpen = mDelivered.getCount() - mOpened.getUnique().getCount();
        }
        return didNotOpen;
    }

    /**
     * Returns the count of messages that did not deliver
     */
    public int didNotDeliver() {
        int didNotDeliver = 0;
        // Zero sent returns 0 without reading mDelivered. Example: 120 sent and 100 delivered give
        // 20.
        if (mSent.getCount() != 0) {
            didNotDeliver = mSent.getCount() - mDelivered.getCount();
        }
        return didNotDeliver;
    }
}
