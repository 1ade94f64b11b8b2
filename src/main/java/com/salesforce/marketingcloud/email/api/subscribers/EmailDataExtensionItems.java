package com.salesforce.marketingcloud.email.api.subscribers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class EmailDataExtensionItems implements Serializable {

    @SerializedName("items")
    private ArrayList<Map<String, String>> mItems;

    public ArrayList<Map<String, String>> getItems() {
        return mItems;
    }

    /**
     * Adds a contact for each row with a value under the key given as sendableFieldName; rows without it are
     * skipped. The address comes from "email", else "emailAddress". mItems must be non-null.
     */
    public ArrayList<DataExtensionContact> getItemsAsList(String sendableFieldName) {
        // keys are matched case-insensitively
        TreeMap<String, String> objectTreeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ArrayList<DataExtensionContact> listedObjects = new ArrayList<>();
        for (Map<String, String> item : mItems) {
            // One map is reused and cleared after each row, so keys from one row never carry into
            // the next.
            objectTreeMap.putAll(item);
            String sendableKey = objectTreeMap.get(sendableFieldName);
            String address = objectTreeMap.get("email") != null ? objectTreeMap.get("email") : objectTreeMap.get("emailAddress");
            if (sendableKey != null) {
                if (address != null) {
                    listedObjects.add(new DataExtensionContact(sendableKey, address));
                } else {
                    listedObjects.add(new DataExtensionContact(sendableKey));
                }
            }
            objectTreeMap.clear();
        }
        return listedObjects;
    }
}
