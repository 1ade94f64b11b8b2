/*
 * Gson-mapped, Serializable description of one list or object that an email targeted, read through
 * plain getters. Every field, the id included, is kept as a string.
 */
package com.salesforce.marketingcloud.email.api.EmailDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Email target list that the email was sent to
 */
public class Target implements Serializable {

    @SerializedName("objectType")
    private String objectType;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("objectName")
    private String objectName;
    @SerializedName("objectId")
    private String objectId;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * TargetType holds the exact objectType strings, CustomObject and List, for comparison with
     * getObjectType. value() returns them unchanged.
     */
    public enum TargetType {
        CUSTOM("CustomObject"),
        LIST("List");

        private String mType;

        TargetType(String type) {
            mType = type;
        }

        public String value() {
            return mType;
        }
    }
}
