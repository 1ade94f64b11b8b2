/*
 * Stand-in for the messaging SDK's event manager, which is not served.
 * Written from the calls in InAppMessageManagerDelegate: the EventType and EventListener types
 * and setEventListener(type, listener). It keeps one listener per event type; null removes it.
 */
package com.salesforce.marketingcloud;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

public class EventManager {

    public enum EventType {
        inAppMessages
    }

    public interface EventListener {
        void handleEvent(@NonNull EventType eventType, @NonNull JSONObject json);
    }

    private final Map<EventType, EventListener> listeners = new EnumMap<>(EventType.class);

    public synchronized void setEventListener(@NonNull EventType eventType, @Nullable EventListener listener) {
        if (listener == null) {
            listeners.remove(eventType);
        } else {
            listeners.put(eventType, listener);
        }
    }
}
