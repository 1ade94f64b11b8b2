/*
 * Stand-in for the messaging SDK's in-app message controller, which is not served.
 * Written from the calls in InAppMessageManagerDelegate. It keeps the messages of the last
 * in-app event ({"inAppMessages": [message, ...]}) and the number of times each was shown, and
 * shows a message by handing it to the in-app listener (none set: nothing shows); nothing is
 * stored on disk.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCLogger;
import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.analytics.AnalyticsTracker;
import com.salesforce.marketingcloud.cache.MessageCache;
import com.salesforce.marketingcloud.display.MessageStyle;
import com.salesforce.marketingcloud.settings.AppSettings;
import com.salesforce.marketingcloud.tracking.AnalyticsStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InAppMessageController {

    private static final String TAG = MCLogger.getTag(InAppMessageController.class);

    private final MessageStyle displayStyle;
    private final UrlHandler urlHandler;
    private final Map<String, InAppMessage> messages = new LinkedHashMap<>();
    private final Map<String, Integer> displayCounts = new HashMap<>();
    private final Set<String> tags = new HashSet<>();
    @Nullable private InAppMessageManager.EventListener listener;
    @Nullable private Typeface typeface;
    private int statusBarColor = Color.TRANSPARENT;

    InAppMessageController(Context context, AppSettings appSettings, AnalyticsStore analyticsStore,
                           MessageStyle displayStyle, UrlHandler urlHandler, MessageCache messageCache,
                           AnalyticsTracker analyticsTracker) {
        this.displayStyle = displayStyle;
        this.urlHandler = urlHandler;
    }

    synchronized JSONObject getMessageJson() {
        JSONArray array = new JSONArray();
        for (InAppMessage message : messages.values()) {
            array.put(message.toJson());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("inAppMessages", array);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Drops the messages; a wipe also forgets how often each was shown. */
    synchronized void tearDown(boolean wipe) {
        messages.clear();
        if (wipe) {
            displayCounts.clear();
        }
    }

    /**
     * Replaces the messages with the event's, skipping any that fail to parse, then shows the
     * displayable one with the lowest priority number.
     */
    void handleEvent(JSONObject json) {
        List<InAppMessage> received = new ArrayList<>();
        JSONArray array = json.optJSONArray("inAppMessages");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                received.add(InAppMessageJson.fromJson(array.getJSONObject(i)));
            } catch (JSONException | RuntimeException e) {
                MCLogger.e(TAG, e, "Skipping in-app message %d", i);
            }
        }
        Collections.sort(received, (a, b) -> Integer.compare(a.priority(), b.priority()));
        InAppMessage next = null;
        synchronized (this) {
            messages.clear();
            for (InAppMessage message : received) {
                messages.put(message.id(), message);
                if (next == null && isMessageDisplayable(message)) {
                    next = message;
                }
            }
        }
        if (next != null) {
            show(next);
        }
    }

    /** The message has closed. */
    void displayMessage(InAppMessage message, DisplayResult result) {
        InAppMessageManager.EventListener l = listener;
        if (l != null) {
            l.didCloseMessage(message);
        }
    }

    synchronized void updateTags(Collection<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    /** Within its dates, and shown fewer times than its display limit. */
    synchronized boolean isMessageDisplayable(InAppMessage message) {
        Date now = new Date();
        if (message.startDateUtc() != null && now.before(message.startDateUtc())) {
            return false;
        }
        if (message.endDateUtc() != null && now.after(message.endDateUtc())) {
            return false;
        }
        Integer shown = displayCounts.get(message.id());
        return (shown == null ? 0 : shown) < message.displayLimit();
    }

    synchronized void setMessage(InAppMessage message) {
        messages.put(message.id(), message);
    }

    @Nullable Typeface getTypeface() {
        return typeface;
    }

    int getStatusBarColor() {
        return statusBarColor;
    }

    MessageStyle getDisplayStyle() {
        return displayStyle;
    }

    UrlHandler getUrlHandler() {
        return urlHandler;
    }

    void setInAppMessageListener(@Nullable InAppMessageManager.EventListener listener) {
        this.listener = listener;
    }

    void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    void setTypeface(@Nullable Typeface typeface) {
        this.typeface = typeface;
    }

    void showMessage(@NonNull String messageId) {
        InAppMessage message;
        synchronized (this) {
            message = messages.get(messageId);
        }
        if (message == null) {
            MCLogger.e(TAG, null, "No in-app message with id %s", messageId);
        } else if (isMessageDisplayable(message)) {
            show(message);
        }
    }

    /** Hands the message to the listener and counts the display, unless the listener declines. */
    private void show(InAppMessage message) {
        InAppMessageManager.EventListener l = listener;
        if (l == null) {
            MCLogger.e(TAG, null, "No in-app listener to show %s", message.id());
            return;
        }
        if (!l.shouldShowMessage(message)) {
            return;
        }
        synchronized (this) {
            Integer shown = displayCounts.get(message.id());
            displayCounts.put(message.id(), (shown == null ? 0 : shown) + 1);
        }
        l.didShowMessage(message);
    }
}
