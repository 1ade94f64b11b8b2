/*
 * Contract an in-app message display uses to reach its manager: report a display result, ask
 * whether a message may show, and read status bar color, typeface, style and URL handler;
 * InAppMessageManagerDelegate implements it.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.display.MessageStyle;

interface InAppMessageHost {
    void displayMessage(@NonNull InAppMessage message, @NonNull DisplayResult result);

    boolean isMessageDisplayable(@NonNull InAppMessage message);

    @ColorInt int getStatusBarColor();

    @Nullable Typeface getTypeface();

    MessageStyle getDisplayStyle();

    UrlHandler getUrlHandler();
}
