package com.salesforce.marketingcloud.email.api.emaillookup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The number of bounced emails.
 */
public class Bounced implements Serializable {

    /**
     * Gson fills these from the JSON keys named in each annotation. A key that is absent leaves
     * its int at 0.
     */
    @SerializedName("count")
    private int mCount;
    @SerializedName("hard")
    private int mHard;
    @SerializedName("soft")
    private int mSoft;
    @SerializedName("block")
    private int mBlock;
    @SerializedName("technical")
    private int mTechnical;

    /**
     * The total number of bounced emails.
     * @return the total number of bounced emails.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * The number of bounced emails by type "hard".
     * @return the number of bounced emails by type "hard".
     */
    public int getHard() {
        return mHard;
    }

    /**
     * The number of bounced messages by type "soft".
     * @return the number of bounced messages by type "soft".
     */
    public int getTotalSoft() {
        // Example: soft 3 and technical 2 give 5.
        return mSoft + mTechnical;// total soft is equal to soft bounces plus technical bounces.
    }

    /**
     * The number of blocked emails.
     * @return the number of blocked emails.
     */
    public int getBlocked() {
        return mBlock;
    }

    /**
     * The number of bounced messages by type "technical".
     * @return the number of bounced messages by type "technical".
     */
    public int getTechnical() {
        return mTechnical;
    }
}
