/*
 * Checks that CaseInsensitiveMap finds, replaces and removes entries by key whatever its case. A
 * put under another spelling returns the old value and keeps that new spelling as the stored key.
 */
package com.salesforce.marketingcloud.registration;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** L4: attribute keys are found whatever their case. */
public class CaseInsensitiveMapTest {

    @Test
    public void looksKeysUpWithoutRegardToCase() {
        CaseInsensitiveMap map = new CaseInsensitiveMap(Collections.singletonMap("LastLogin", "2024-05-01"));
        assertEquals("2024-05-01", map.get("lastlogin"));
        assertTrue(map.containsKey("LASTLOGIN"));

        // Another spelling replaces the entry and its stored key.
        assertEquals("2024-05-01", map.put("LASTLOGIN", "2024-06-01"));
        assertEquals(1, map.size());
        assertEquals("[LASTLOGIN]", map.keySet().toString());
        assertEquals("2024-06-01", map.remove("lastLogin"));
        assertTrue(map.isEmpty());
        assertFalse(map.containsKey("lastlogin"));
        // A null key is accepted by put and returns null, since no entry held it.
        assertNull(map.put(null, "x"));
    }
}
