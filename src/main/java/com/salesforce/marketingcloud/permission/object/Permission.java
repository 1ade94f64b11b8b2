/*
 * Gson-mapped permission entry with six JSON fields, of which only hasAccess and id have getters;
 * if a key is missing, the boolean reads false and the int reads 0.
 */
package com.salesforce.marketingcloud.permission.object;

import com.google.gson.annotations.SerializedName;

public class Permission {

    @SerializedName("hasAccess")
    private boolean mHasAccess;

    @SerializedName("id")
    private int mId;

    @SerializedName("mIds")
    private String mMIds;

    @SerializedName("name")
    private String mName;

    @SerializedName("objectTypeName")
    private String mObjectTypeName;

    @SerializedName("operationName")
    private String mOperationName;

    public boolean getHasAccess() {
        return mHasAccess;
    }

    public int getId() {
        return mId;
    }

}
