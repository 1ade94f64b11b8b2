package com.salesforce.marketingcloud.messages.iam;

import androidx.annotation.NonNull;

/**
 * How the showing of a message ended, reported to the manager with the message. Callers that have
 * no particular outcome to report use {@link #defaultResult()}.
 */
public final class DisplayResult {

    private static final DisplayResult DEFAULT = new DisplayResult();

    private DisplayResult() {
    }

    @NonNull
    static DisplayResult defaultResult() {
        return DEFAULT;
    }
}
