/*
 * A Gson-mapped list of user key/value items. The favourite and recent business-unit entries are
 * picked out of it by fixed key names.
 */
package com.salesforce.marketingcloud.businessunit.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetUserKeyValuesResponse implements Serializable {

    @SerializedName("items")
    private List<UserKeyValue> mItems;

    public UserKeyValue getFavoriteBusinessUnits() {
        return getKeyValue(Key.FAVORITE.getKeyName());
    }

    public UserKeyValue getRecentBusinessUnits() {
        return getKeyValue(Key.RECENT.getKeyName());
    }

    /**
     * This is a linear scan where the first item with an equal key wins. It returns null when
     * items are absent or no key matches. An item with a null key throws NullPointerException.
     */
    private UserKeyValue getKeyValue(String key) {
        if (mItems != null) {
            for (UserKeyValue item : mItems) {
                if (item.getKey().equals(key)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * These are the fixed key strings the getters above look up.
     */
    private enum Key {
        FAVORITE("context-switcher-favorite"),
        RECENT("context-switcher-recent");

        private String mKeyName;

        Key(String keyName) {
            this.mKeyName = keyName;
        }

        public String getKeyName() {
            return mKeyName;
        }
    }
}
