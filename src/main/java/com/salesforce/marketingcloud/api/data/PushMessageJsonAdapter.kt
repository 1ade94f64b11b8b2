/*
 * Converts a push message between JSON and PushMessage using Moshi. fromJson walks the object's
 * keys once and matches each key against the options table by index. It passes each value to one
 * of the delegate adapters built from the Moshi instance in the constructor, and skips any key it
 * doesn't recognise. Values collect in local nullable variables, and the required ones are checked
 * only when the constructor call is built. toJson writes the same eight keys, in a fixed order,
 * through the same delegates.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class PushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessage>() {
    /**
     * The position of each name here is the number selectName returns, so the branches in fromJson
     * must follow this order: 'id' is 0 and 'lastUpdated' is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name",
        "message",
        "app",
        "status",
        "template",
        "statistics",
        "lastUpdated")

    /**
     * One adapter serves id, name and lastUpdated; the last argument only labels the field in
     * Moshi's lookup error messages.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "message")
    private val pushMessageAppAdapter =
        moshi.adapter<PushMessageApp>(PushMessageApp::class.java, emptySet(), "app")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "status")
    private val pushMessageTemplateAdapter =
        moshi.adapter<PushMessageTemplate>(PushMessageTemplate::class.java,
            emptySet(),
            "template")
    private val pushMessageStatisticsAdapter =
        moshi.adapter<PushMessageStatistics>(PushMessageStatistics::class.java,
            emptySet(),
            "statistics")

    /**
     * Each local stays null until its key is met, and a key repeated in the input overwrites the
     * earlier value. A required key given as JSON null fails at once with 'Non-null value'. A
     * required key that never appears fails after the loop with 'Required property ... missing'.
     */
    override fun fromJson(reader: JsonReader): PushMessage {
        var id: String? = null
        var name: String? = null
        var message: String? = null
        var app: PushMessageApp? = null
        var status: Int? = null
        var template: PushMessageTemplate? = null
        var statistics: PushMessageStatistics? = null
        var lastUpdated: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'name' was null at ${reader.path}")
                }
                // message is the only field that accepts JSON null; an explicit null and a missing
                // key both leave it null.
                2 -> message = nullableStringAdapter.fromJson(reader)
                3 -> {
                    app = pushMessageAppAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'app' was null at ${reader.path}")
                }
                4 -> {
                    status = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'status' was null at ${reader.path}")
                }
                5 -> {
                    template =
                        pushMessageTemplateAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'template' was null at ${reader.path}")
                }
                6 -> {
                    statistics =
                        pushMessageStatisticsAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'statistics' was null at ${reader.path}")
                }
                7 -> {
                    lastUpdated = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'lastUpdated' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the key and skipValue the whole
                    // value, nested objects or arrays included, leaving the reader at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The ?: throw on each required argument turns an absent key into an error; for example,
        // input with every key but template reads fine, then fails here naming 'template'.
        return PushMessage(id = id ?: throw JsonDataException(
                "Required property 'id' missing at ${reader.path}"),
            name = name ?: throw JsonDataException(
                "Required property 'name' missing at ${reader.path}"),
            message = message,
            app = app ?: throw JsonDataException(
                "Required property 'app' missing at ${reader.path}"),
            status = status ?: throw JsonDataException(
                "Required property 'status' missing at ${reader.path}"),
            template = template ?: throw JsonDataException(
                "Required property 'template' missing at ${reader.path}"),
            statistics = statistics ?: throw JsonDataException(
                "Required property 'statistics' missing at ${reader.path}"),
            lastUpdated = lastUpdated ?: throw JsonDataException(
                "Required property 'lastUpdated' missing at ${reader.path}"))
    }

    /**
     * Null is rejected rather than written; a caller that may hold null must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PushMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to " +
                "write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        // message is passed even when null, so whether its key appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("app")
        pushMessageAppAdapter.toJson(writer, value.app)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("template")
        pushMessageTemplateAdapter.toJson(writer, value.template)
        writer.name("statistics")
        pushMessageStatisticsAdapter.toJson(writer, value.statistics)
        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value.lastUpdated)
        writer.endObject()
    }

    /**
     * 41 is only the builder's initial capacity; the resulting text,
     * GeneratedJsonAdapter(PushMessage), is 33 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PushMessage").append(')')
    }
}
