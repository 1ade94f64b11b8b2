/*
 * Reads and writes PushMessageApp JSON, where name is a required, non-null string. fromJson scans
 * the object, keeps the name value and skips all other names. Only after endObject does it check
 * that a name was seen, so an explicit null and a missing name fail with different messages.
 * toJson expects a non-null app and writes its name.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageAppJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessageApp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(PushMessageApp)"

    override fun fromJson(reader: JsonReader): PushMessageApp {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Moshi's String adapter returns null for JSON null, so {"name": null} fails
                    // here, reporting the value's path, such as $.name.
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
        // name is still null here only when it never appeared, so an object such as {"id": 3}
        // fails with the 'Required property' message.
        return PushMessageApp(
                name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: PushMessageApp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
