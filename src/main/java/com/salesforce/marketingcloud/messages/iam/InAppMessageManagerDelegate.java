/*
 * Fronts the in-app message feature for the SDK. It holds the collaborators needed to build an
 * InAppMessageController and forwards every public and host call to that controller. The
 * controller exists only while bit 4096 is clear. handleInitStatus or handleStateChange create it
 * and register this object for inAppMessages events, while a state change with the bit set, or
 * reset, tears it down and unregisters. While no controller exists, getters return null, false,
 * transparent or the constructor's style and URL handler, and setters and commands do nothing.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.salesforce.marketingcloud.BitmaskUtils;
import com.salesforce.marketingcloud.EventManager;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.ManagerComponent;
import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.analytics.AnalyticsTracker;
import com.salesforce.marketingcloud.cache.MessageCache;
import com.salesforce.marketingcloud.display.MessageStyle;
import com.salesforce.marketingcloud.events.MessageEventListener;
import com.salesforce.marketingcloud.settings.AppSettings;
import com.salesforce.marketingcloud.tracking.AnalyticsStore;

import java.util.Collection;

import org.json.JSONObject;

@SuppressLint("UnknownNullness")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InAppMessageManagerDelegate
        implements MessageEventListener, ManagerComponent, EventManager.EventListener, InAppMessageManager, InAppMessageHost {


    static final String MESSAGE_HANDLER_KEY = "messageHandler";
    private MessageCache messageCache;
    private final AppSettings appSettings;
    private final Context context;
    private final EventManager eventManager;
    private final AnalyticsStore analyticsStore;
    private MessageStyle displayStyle;
    private final UrlHandler urlHandler;
    private final AnalyticsTracker analyticsTracker;

    /**
     * Null before initialization, while bit 4096 is set and after reset; every method below checks
     * it before forwarding, so it is the single switch for whether the feature acts.
     */
    InAppMessageController delegate;

    /**
     * Builds with every collaborator null and injects the given controller, so only the forwarding
     * methods can be exercised; reset guards eventManager against this null.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    InAppMessageManagerDelegate(InAppMessageController delegate) {
        this(null, null, null, null, null, null, null, null);
        this.delegate = delegate;
    }

    public InAppMessageManagerDelegate(Context context, AppSettings appSettings, AnalyticsStore analyticsStore, EventManager eventManager, MessageStyle displayStyle, UrlHandler urlHandler, MessageCache messageCache, AnalyticsTracker analyticsTracker) {
        this.context = context;
        this.appSettings = appSettings;
        this.analyticsStore = analyticsStore;
        this.eventManager = eventManager;
        this.displayStyle = displayStyle;
        this.urlHandler = urlHandler;
        this.analyticsTracker = analyticsTracker;
        this.messageCache = messageCache;
    }
    @Nullable
    @Override
    public JSONObject getMessageJson() {
        if (delegate != null) {
            return delegate.getMessageJson();
        }
        return null;
    }

    @Override public void handleStateChange(int changeBit) {
        // Bit 4096 set means the feature is being turned off; for example a changeBit of 4096
        // takes the first branch, while 0 takes the second.
        boolean flagIsSet = BitmaskUtils.isSet(changeBit, 4096);
        if (flagIsSet) {
            // unhook the event manager.
            eventManager.setEventListener(EventManager.EventType.inAppMessages, null);
            if (null != delegate) {
                // The wipe flag comes from BitmaskUtils.shouldWipe for the same bit, then the
                // reference is dropped so later calls fall back to defaults.
                delegate.tearDown(BitmaskUtils.shouldWipe(changeBit, 4096));
                delegate = null;
            }
        } else {
            // An existing controller is kept, so repeated calls with the bit clear build it only
            // once; the listener is registered afterwards, so the first event already finds a
            // controller.
            if (delegate == null) {
                delegate = new InAppMessageController(context, appSettings, analyticsStore, displayStyle, urlHandler, messageCache, analyticsTracker);

            }
            eventManager.setEventListener(EventManager.EventType.inAppMessages, this);
        }
    }

    @Override public void handleInitStatus(@NonNull InitializationStatus.Builder initializationStatus,
            int initBits) {
        // Unlike handleStateChange, this builds a new controller without checking for an existing
        // one; when bit 4096 is set nothing is created and the builder is left untouched.
        if (BitmaskUtils.isUnset(initBits, 4096)) {
            eventManager.setEventListener(EventManager.EventType.inAppMessages, this);
            delegate =
                    new InAppMessageController(context, appSettings, analyticsStore, displayStyle, urlHandler, messageCache, analyticsTracker);
        }
    }

    @Override public void handleEvent(@NonNull EventManager.EventType eventType, @NonNull JSONObject job) {
        // Payloads of other event types, or any arriving while no controller exists, are dropped.
        if (delegate != null && eventType == EventManager.EventType.inAppMessages) {
            delegate.handleEvent(job);
        }
    }

    @Override public void displayMessage(@NonNull InAppMessage message, @NonNull DisplayResult result) {
        if (delegate != null) {
            delegate.displayMessage(message, result);
        }
    }


    @Override public void updateTags(@NonNull Collection<String> newTags) {
        if (delegate != null) {
            delegate.updateTags(newTags);
        }
    }

    /**
     * Like a state change, this teardown passes the wipe decision, here taken from fullWipe.
     */
    @Override public void reset(boolean fullWipe) {
        if (delegate != null) {
            delegate.tearDown(fullWipe);
            delegate = null;
        }

        // Checked because the test constructor leaves eventManager null.
        if (eventManager != null) {
            eventManager.setEventListener(EventManager.EventType.inAppMessages, null);
        }
    }

    @Override public boolean isMessageDisplayable(@NonNull InAppMessage message) {
        // False whenever no controller exists, whatever the message.
        return delegate != null && delegate.isMessageDisplayable(message);
    }

    @Override @NonNull public String getName() {
        return "InAppMessageManager";
    }

    /**
     * Test hook that hands a message to the controller.
     * @param message message to show
     */
    @RestrictTo(RestrictTo.Scope.TESTS) void setMessage(InAppMessage message) {
        if (delegate != null) {
            delegate.setMessage(message);
        }
    }

    @Override @Nullable public Typeface getTypeface() {
        if (delegate != null) {
            return delegate.getTypeface();
        }
        return null;
    }

    @Override public int getStatusBarColor() {
        if (delegate != null) {
            return delegate.getStatusBarColor();
        }
        // Color.TRANSPARENT, an int of 0, is the fallback, matching InAppMessageWrapper when it
        // has no host.
        return Color.TRANSPARENT;
    }

    @Override public MessageStyle getDisplayStyle() {
        if (delegate != null) {
            return delegate.getDisplayStyle();
        }
        // Without a controller the style passed at construction is returned; getUrlHandler below
        // likewise returns the constructor's handler.
        return displayStyle;
    }

    @Override public UrlHandler getUrlHandler() {
        if (delegate != null) {
            return delegate.getUrlHandler();
        }
        return urlHandler;
    }

    @Override public void setInAppMessageListener(@Nullable InAppMessageManager.EventListener listener) {
        // This and the following setters and showMessage store nothing here: calls made while no
        // controller exists are lost, not replayed when one is created later.
        if (delegate != null) {
            delegate.setInAppMessageListener(listener);
        }
    }

    @Override public void setStatusBarColor(int color) {
        if (delegate != null) {
            delegate.setStatusBarColor(color);
        }
    }

    @Override public void setTypeface(@Nullable Typeface typeface) {
        if (delegate != null) {
            delegate.setTypeface(typeface);
        }
    }

    @Override public void showMessage(@NonNull String messageId) {
        if (delegate != null) {
            delegate.showMessage(messageId);
        }
    }

}
