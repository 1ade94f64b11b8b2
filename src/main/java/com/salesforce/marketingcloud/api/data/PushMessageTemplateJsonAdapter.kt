/*
 * Converts a PushMessageTemplate to and from a JSON object with one string field, "name", using a
 * Moshi string adapter. fromJson reads keys in a loop and matches each against a one-entry options
 * table. toJson writes the same field through the same adapter.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessageTemplate>() {
    /**
     * selectName returns 0 for "name" and -1 for any other key, which drives the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(PushMessageTemplate)"

    override fun fromJson(reader: JsonReader): PushMessageTemplate {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "name" fails here. If the key appears twice, the
                    // last value wins.
                    name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "name" never appeared, name is still null and reading fails only after the whole
        // object has been consumed.
        return PushMessageTemplate(
                name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: PushMessageTemplate?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
