/*
 * A Gson-mapped business-unit record that holds account ids, name, the raw account-type string and
 * two flags. getType is the one place that matches that string to a Type constant, and
 * isChildAccount builds on it. Each Type also records whether that kind supports business-unit
 * switching. equals and hashCode use the same five fields and leave out parent id and hasAccess,
 * so two records that differ only in those two fields are equal.
 */
package com.salesforce.marketingcloud.businessunit.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class BusinessUnit implements Serializable {

    @SerializedName("parentId")
    private long mParentId;

    @SerializedName("accountId")
    private long mAccountId;

    @SerializedName("name")
    private String mName;

    @SerializedName("accountType")
    private String mAccountType;

    @SerializedName("privateLabelId")
    private int mPrivateLabelId;

    @SerializedName(("isDemoAccount"))
    private boolean mIsDemoAccount;

    /**
     * The constructor overwrites this default with its hasAccess argument.
     */
    @SerializedName("hasAccess")
    private boolean mHasAccess = true;

    /**
     * accountId comes before parentId here, unlike the field order, and both are long, so swapping
     * the two arguments still compiles.
     */
    public BusinessUnit(long accountId, long parentId, String name, int privateLabelId, String accountType, boolean isDemoAccount, boolean hasAccess) {
        this.mParentId = parentId;
        this.mAccountId = accountId;
        this.mAccountType = accountType;
        this.mHasAccess = hasAccess;
        this.mIsDemoAccount = isDemoAccount;
        this.mName = name;
        this.mPrivateLabelId = privateLabelId;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public String getName() {
        return mName;
    }

    /**
     * These getters are private, but equals can still call them on the other instance because it
     * is in the same class.
     */
    private int getPrivateLabelId() {
        return mPrivateLabelId;
    }

    private String getAccountTypeString() {
        return mAccountType;
    }

    private boolean isDemoAccount() {
        return mIsDemoAccount;
    }

    public long getParentId() {
        return mParentId;
    }

    /**
     * This is true only for LP_MEMBER and DOTO_MEMBER. getType never returns null, so the string
     * comparison always has a non-null value on each side.
     */
    public boolean isChildAccount() {
        return Objects.equals(getType().getType(), Type.LP_MEMBER.getType()) ||
                Objects.equals(getType().getType(), Type.DOTO_MEMBER.getType());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BusinessUnit) {
            BusinessUnit bu = (BusinessUnit) obj;
            // Name and account type are compared by calling equals on the other object's values,
            // so a null name or type on obj throws NullPointerException instead of returning
            // false.
            return bu.getAccountId() == mAccountId &&
                    bu.getName().equals(mName) &&
                    bu.getPrivateLabelId() == mPrivateLabelId &&
                    bu.getAccountTypeString().equals(mAccountType) &&
                    bu.isDemoAccount() == mIsDemoAccount;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // This hashes the same five fields that equals compares, so records that are equal get the
        // same hash.
        return Objects.hash(mAccountId, mName, mPrivateLabelId, mAccountType, mIsDemoAccount);
    }

    /**
     * Matching is exact and case-sensitive. For example "exacttarget" or a null mAccountType falls
     * through to UNKNOWN. An empty string also reaches UNKNOWN through the final else, because
     * UNKNOWN's own name is never tested.
     */
    public Type getType() {
        if (Type.EXACTTARGET.getTypeName().equals(mAccountType)) {
            return Type.EXACTTARGET;
        } else if (Type.PRO_CONNECT.getTypeName().equals(mAccountType)) {
            return Type.PRO_CONNECT;
        } else if (Type.CHANNEL_CONNECT.getTypeName().equals(mAccountType)) {
            return Type.CHANNEL_CONNECT;
        } else if (Type.CONNECT.getTypeName().equals(mAccountType)) {
            return Type.CONNECT;
        } else if (Type.PRO_CONNECT_CLIENT.getTypeName().equals(mAccountType)) {
            return Type.PRO_CONNECT_CLIENT;
        } else if (Type.LP_MEMBER.getTypeName().equals(mAccountType)) {
            return Type.LP_MEMBER;
        } else if (Type.DOTO_MEMBER.getTypeName().equals(mAccountType)) {
            return Type.DOTO_MEMBER;
        } else if (Type.ENTERPRISE_2.getTypeName().equals(mAccountType)) {
            return Type.ENTERPRISE_2;
        } else if (Type.BUSINESS_UNIT.getTypeName().equals(mAccountType)) {
            return Type.BUSINESS_UNIT;
        } else {
            return Type.UNKNOWN;
        }
    }

    /**
     * The first five constants allow business-unit switching and the last five do not.
     */
    public enum Type {
        CHANNEL_CONNECT("CHANNEL_CONNECT", true),
        LP_MEMBER("LP_MEMBER", true),
        DOTO_MEMBER("DOTO_MEMBER", true),
        ENTERPRISE_2("ENTERPRISE_2", true),
        BUSINESS_UNIT("BUSINESS_UNIT", true),

        PRO_CONNECT("PRO_CONNECT", false),
        PRO_CONNECT_CLIENT("PRO_CONNECT_CLIENT", false),
        EXACTTARGET("EXACTTARGET", false),
        CONNECT("CONNECT", false),

        UNKNOWN("", false);

        private String mTypeName;
        private boolean mSupportsBUSwitching;

        Type(String typeName, boolean supportsBUSwitching) {
            this.mTypeName = typeName;
            this.mSupportsBUSwitching = supportsBUSwitching;
        }

        /**
         * getType and getTypeName return the same field.
         */
        public String getType() {
            return mTypeName;
        }

        public String getTypeName() {
            return mTypeName;
        }

        public boolean getSupportsBUSwitching() {
            return mSupportsBUSwitching;
        }
    }
}
