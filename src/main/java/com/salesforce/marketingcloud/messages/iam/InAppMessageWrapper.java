package com.salesforce.marketingcloud.messages.iam;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCLogger;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.display.MessageStyle;

import java.util.Date;

/**
 * Wrapper class to assist in providing calculated display time ({@link #getElapsedDisplayMillis()}).
 */
class InAppMessageWrapper implements Parcelable {
    @SuppressWarnings("WeakerAccess") public static final Creator<InAppMessageWrapper> CREATOR = new Creator<InAppMessageWrapper>() {
        @Override public InAppMessageWrapper createFromParcel(Parcel in) {
            return new InAppMessageWrapper(in);
        }

        @Override public InAppMessageWrapper[] newArray(int size) {
            return new InAppMessageWrapper[size];
        }
    };
    private static final String LOG_TAG = MCLogger.getTag(InAppMessageWrapper.class);

    private final InAppMessage message;
    private InAppMessageHost host;

    /**
     * -1 means not yet shown. Only the first startTimer replaces it, so the date marks the first
     * display.
     */
    private long displayedAtMillis = -1L;
    private long displayStartMillis;
    private long elapsedDisplayMillis;
    /**
     * Starts as true so the first stopTimer or recordElapsed counts time. Once stopTimer clears
     * it, nothing more is added.
     */
    private boolean isTimerRunning = true;

    protected InAppMessageWrapper(Parcel in) {
        // Reads must follow the order in writeToParcel. The host and displayStartMillis are not
        // parceled; the host is looked up again from the SDK.
        this((InAppMessage) in.readParcelable(InAppMessage.class.getClassLoader()));
        displayedAtMillis = in.readLong();
        elapsedDisplayMillis = in.readLong();
        isTimerRunning = in.readInt() == 1;
    }

    InAppMessageWrapper(@NonNull InAppMessage message) {
        this.message = message;
        // The host is set only while the SDK is initializing or ready. Otherwise every host-backed
        // call returns its fallback.
        if (MarketingCloudSdk.isInitializing() || MarketingCloudSdk.isReady()) {
            MarketingCloudSdk sdk = MarketingCloudSdk.getInstance();
            if (sdk != null) this.host = (InAppMessageHost) sdk.getInAppMessageManager();
        }
    }

    private void updateElapsedTime() {
        if (isTimerRunning) {
            // Uses elapsedRealtime, which is not affected by wall-clock changes. Example:
            // startTimer at 10000 and recordElapsed at 13500 adds 3500 ms.
            elapsedDisplayMillis = elapsedDisplayMillis + (SystemClock.elapsedRealtime() - displayStartMillis);
        }
    }

    @Nullable PendingIntent handleButtonUrl(@NonNull Context context, @NonNull InAppMessage.Button button) {
        String url = button.action();
        // Only url-type buttons with a non-null action are handed to the URL handler. Every other
        // case returns null.
        if (button.actionType() == InAppMessage.Button.ActionType.url && null != url) {
            UrlHandler urlHandler = (null != host) ? host.getUrlHandler() : null;
            if (urlHandler != null) {
                try {
                    return urlHandler.handleUrl(context, url, "action");
                } catch (Exception e) {
                    // A failing handler is logged and the click yields no intent, rather than the
                    // exception reaching the caller.
                    MCLogger.e(LOG_TAG, e, "Exception thrown by %s while handling url", urlHandler.getClass().getName());
                }
            }
        }
        return null;
    }

    /**
     * Returns the InAppMessage associated with this wrapper.
     *
     * @return The in-app message this wrapper is managing.
     */
    public InAppMessage getMessage() {
        return message;
    }

    /**
     * Sends the resulting information back to the manager with the associated
     * {@link InAppMessage}.
     *
     * @param result the result to send along with the message that was
     *               displayed.
     */
    void notifyResult(@NonNull DisplayResult result) {
        // A null result is replaced by the default result before it reaches the manager.
        if (null != host) host.displayMessage(message, (null == result) ? DisplayResult.defaultResult() : result);
    }

    /**
     * Gives access to the {@link MessageStyle} associated with the manager.
     *
     * @return The MessageStyle object, or null when no manager is available.
     */
    @Nullable public MessageStyle getDisplayStyle() {
        return (null != host) ? host.getDisplayStyle() : null;
    }

    @Nullable
    public Typeface getTypeface() {
        return (null != host) ? host.getTypeface() : null;
    }

    int getStatusBarColor() {
        return (null != host) ? host.getStatusBarColor() : Color.TRANSPARENT;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Returns whether the message is displayable or not.
     *
     * @return true if the message was considered displayable, otherwise false.
     */
    boolean isDisplayable() {
        if (message != null && host != null) {
            return host.isMessageDisplayable(message);
        } else {
            return false;
        }
    }

    /**
     * Returns the number of milliseconds that the user viewed
     * the in-app message.
     *
     * @return elapsed milliseconds
     */
    public long getElapsedDisplayMillis() {
        return elapsedDisplayMillis;
    }

    /**
     * Starts the timer for determining the "show" duration of in-app message.
     */
    void startTimer() {
        if (displayedAtMillis == -1) {
            displayedAtMillis = System.currentTimeMillis();
        }

        displayStartMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Used to record the elapsed time.
     */
    void recordElapsed() {
        updateElapsedTime();
    }

    /**
     * Returns the recorded displayed date.  This is not a system clock time
     * but rather a wall-clock date.
     *
     * @return a date when the message was recorded as being displayed
     */
    Date getDisplayedDate() {
        // Wall-clock time. Called before any startTimer, it returns the instant 1 ms before the
        // epoch.
        return new Date(displayedAtMillis);
    }

    /**
     * Stops the timer and updates the display time duration of the in-app message.
     */
    void stopTimer() {
        updateElapsedTime();
        isTimerRunning = false;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(message, flags);
        dest.writeLong(displayedAtMillis);
        dest.writeLong(elapsedDisplayMillis);
        dest.writeInt(isTimerRunning ? 1 : 0);
    }
}
