/*
 * Converts the response wrapper between JSON and PushMessageResponse. The 'entry' array is read
 * and written through a List<PushMessage> adapter from Moshi, which handles each element in turn.
 * Other keys are skipped, and parsing fails if 'entry' is null or absent.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class PushMessageResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushMessageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("entry")

    /**
     * Types.newParameterizedType builds the List<PushMessage> type so Moshi resolves an adapter
     * for that element type rather than for a raw List.
     */
    private val listOfPushMessageAdapter =
        moshi.adapter<List<PushMessage>>(Types.newParameterizedType(List::class.java,
            PushMessage::class.java),
            emptySet(),
            "messages")

    override fun fromJson(reader: JsonReader): PushMessageResponse {
        var messages: List<PushMessage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messages = listOfPushMessageAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'messages' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without 'entry' fails here rather than yielding an empty list; only an empty
        // array gives an empty list.
        return PushMessageResponse(messages = messages ?: throw JsonDataException(
            "Required property 'messages' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: PushMessageResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to " +
                    "write nullable values.")
        }
        writer.beginObject()
        writer.name("entry")
        listOfPushMessageAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    /**
     * 47 is only the starting capacity of the builder.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PushMessageResponse").append(')')
    }
}
