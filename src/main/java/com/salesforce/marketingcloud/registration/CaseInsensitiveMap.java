/*
 * Stores String pairs in a HashMap, while a TreeMap ordered by String.CASE_INSENSITIVE_ORDER maps
 * any casing of a key to the exact key held in the HashMap. Lookups, containment checks and
 * removals first resolve the key through that index. Writes keep both maps in step by dropping the
 * entry under its old casing before storing the new one, so one logical key has one entry. Size,
 * emptiness and the key, value and entry views come straight from the HashMap and show keys in
 * their stored casing.
 */
package com.salesforce.marketingcloud.registration;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class CaseInsensitiveMap implements Map<String, String> {
    private final HashMap<String, String> entries;
    private final TreeMap<String, String> caseInsensitiveKeys;

    CaseInsensitiveMap() {
        this.entries = new HashMap<>();
        this.caseInsensitiveKeys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    CaseInsensitiveMap(Map<String, String> startingMapData) {
        this();
        //populate from source map
        if (startingMapData != null) {
            entries.putAll(startingMapData);
            for (String key : entries.keySet()) {
                caseInsensitiveKeys.put(key, key);
            }
        }
    }

    public String findValue(Object key) {
        // A key with no match in the index gives null, so a missing key and a stored null value
        // look the same.
        String actualKey = caseInsensitiveKeys.get(key);
        String value = null;
        if (actualKey != null) {
            value = entries.get(actualKey);
        }

        return value;
    }

    public String storeValue(String key, String value) {
        //handle null key
        if (key == null) {
            // A null key is ignored and nothing is stored.
            return null;
        }

        //handled storage
        String internalValue, actualKey = caseInsensitiveKeys.get(key);
        // Example: after put("Name", "a"), a call to put("NAME", "b") finds "Name", removes that
        // entry and returns "a". The index then points at "NAME", which now holds "b".
        if (actualKey != null) {
            internalValue = entries.remove(actualKey);
        } else {
            internalValue = null;
        }

        caseInsensitiveKeys.put(key, key);
        entries.put(key, value);

        return internalValue;
    }

    public String removeValue(Object key) {
        // Removing from the index first gives the stored casing that is needed to remove the entry
        // from the HashMap.
        String actualKey = caseInsensitiveKeys.remove(key);
        return entries.remove(actualKey);
    }

    @Override
    public void clear() {
        entries.clear();
        caseInsensitiveKeys.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return caseInsensitiveKeys.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return entries.containsValue(value);
    }

    @NonNull
    @Override
    public Set<Entry<String, String>> entrySet() {
        return entries.entrySet();
    }

    @Override
    public String get(Object key) {
        return findValue(key);
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @NonNull
    @Override
    public Set<String> keySet() {
        return entries.keySet();
    }

    @Override
    public String put(String key, String value) {
        return storeValue(key, value);
    }

    @Override
    public void putAll(@NonNull Map<? extends String, ? extends String> source) {
        if (source != null && !source.isEmpty()) {
            for (Entry<? extends String, ? extends String> entry : source.entrySet()) {
                storeValue(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String remove(Object key) {
        return removeValue(key);
    }

    @Override
    public int size() {
        return entries.size();
    }

    @NonNull
    @Override
    public Collection<String> values() {
        return entries.values();
    }
}
