/*
 * Stand-in for the messaging SDK's registration manager, which is not served.
 * Written from the app's calls: getContactKey() and edit().setAttribute(String, String) /
 * setContactKey(String) / commit(). It keeps what it is given in memory and logs each commit;
 * nothing is sent anywhere. Attribute names match regardless of case (CaseInsensitiveMap).
 */
package com.salesforce.marketingcloud.registration;

import android.util.Log;

import java.util.Map;

public class RegistrationManager {
    private static final String TAG = "RegistrationManager";

    private final Map<String, String> attributes = new CaseInsensitiveMap();
    private String contactKey;

    public synchronized String getContactKey() {
        return contactKey;
    }

    /** Changes made through the editor take effect together on commit. */
    public Editor edit() {
        return new Editor();
    }

    private synchronized void apply(Map<String, String> newAttributes, boolean hasContactKey, String newContactKey) {
        attributes.putAll(newAttributes);
        if (hasContactKey) {
            contactKey = newContactKey;
            Log.d(TAG, "contact key updated");
        }
        for (Map.Entry<String, String> entry : newAttributes.entrySet()) {
            Log.d(TAG, "attribute " + entry.getKey() + " = " + entry.getValue());
        }
    }

    public class Editor {
        private final Map<String, String> pendingAttributes = new CaseInsensitiveMap();
        private boolean hasContactKey;
        private String pendingContactKey;

        private Editor() {
        }

        public Editor setAttribute(String key, String value) {
            pendingAttributes.put(key, value);
            return this;
        }

        public Editor setContactKey(String key) {
            hasContactKey = true;
            pendingContactKey = key;
            return this;
        }

        public void commit() {
            apply(pendingAttributes, hasContactKey, pendingContactKey);
        }
    }
}
