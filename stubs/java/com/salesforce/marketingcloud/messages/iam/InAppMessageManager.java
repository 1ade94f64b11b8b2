/*
 * Stand-in for the messaging SDK's public in-app message manager interface, which is not served.
 * Written from what InAppMessageManagerDelegate overrides. Its EventListener is told by the
 * stand-in controller when a message is about to show, has shown, and has closed.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface InAppMessageManager {

    interface EventListener {
        /** @return false to keep the message from showing */
        boolean shouldShowMessage(@NonNull InAppMessage message);

        void didShowMessage(@NonNull InAppMessage message);

        void didCloseMessage(@NonNull InAppMessage message);
    }

    void setInAppMessageListener(@Nullable EventListener listener);

    void setStatusBarColor(@ColorInt int color);

    void setTypeface(@Nullable Typeface typeface);

    void showMessage(@NonNull String messageId);
}
