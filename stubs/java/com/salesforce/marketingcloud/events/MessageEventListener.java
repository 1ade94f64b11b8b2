/*
 * Stand-in for the messaging SDK's message event listener, which is not served.
 * Written from what InAppMessageManagerDelegate overrides: the messages it holds as JSON, and the
 * contact's tags when they change.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

import org.json.JSONObject;

public interface MessageEventListener {

    @Nullable JSONObject getMessageJson();

    void updateTags(@NonNull Collection<String> newTags);
}
