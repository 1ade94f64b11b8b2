/*
 * Converts PushMessageStatistics to and from a JSON object with the two numeric keys 'outbound'
 * and 'opened'. Both keys are read and written through one Long adapter. fromJson collects them
 * into nullable locals and skips any other key. It builds the object only when both keys were
 * present.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class PushMessageStatisticsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushMessageStatistics>() {

    /**
     * Index 0 is 'outbound' and 1 is 'opened', matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("outbound", "opened")
    /**
     * One adapter serves both fields, since they share the primitive long type.
     */
    private val longAdapter =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "outbound")

    override fun fromJson(reader: JsonReader): PushMessageStatistics {
        var outbound: Long? = null
        var opened: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    outbound = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'outbound' was null at ${reader.path}")
                }
                1 -> {
                    opened =
                        longAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'opened' was null at ${reader.path}")
                }
                -1 -> {
                    // Unrecognised keys are consumed whole, nested values included, so extra
                    // fields in the input don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding only outbound 10 reads its key, then fails here naming
        // 'opened'.
        return PushMessageStatistics(outbound = outbound ?: throw JsonDataException(
            "Required property 'outbound' missing at ${reader.path}"),
            opened = opened ?: throw JsonDataException(
                "Required property 'opened' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: PushMessageStatistics?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to " +
                "write nullable values.")
        }
        writer.beginObject()
        writer.name("outbound")
        longAdapter.toJson(writer, value.outbound)
        writer.name("opened")
        longAdapter.toJson(writer, value.opened)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PushMessageStatistics").append(')')
    }
}
