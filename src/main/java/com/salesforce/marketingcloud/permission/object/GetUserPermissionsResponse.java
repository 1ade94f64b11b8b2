/*
 * Gson target whose items array maps to Permission objects; the list stays null if items is
 * absent.
 */
package com.salesforce.marketingcloud.permission.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserPermissionsResponse {

    @SerializedName("items")
    private List<Permission> mPermissions;

    public List<Permission> getPermissions() {
        return mPermissions;
    }
}
