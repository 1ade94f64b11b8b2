/*
 * Reads and writes PushMessageJobUpdateBody, a one-field object whose action string must be
 * present and non-null. fromJson keeps the last action value it meets and skips other names. It
 * builds the body only after endObject. toJson writes action back under the same name and refuses
 * a null body.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJobUpdateBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessageJobUpdateBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(PushMessageJobUpdateBody)"

    override fun fromJson(reader: JsonReader): PushMessageJobUpdateBody {
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // JSON null for action throws at once, reporting the value's path, rather than
                    // being left for the missing-property check below.
                    action = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'action' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // action is still null here only when the name never appeared, so {} fails with the
        // 'Required property' message.
        return PushMessageJobUpdateBody(
                action = action ?: throw JsonDataException("Required property 'action' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: PushMessageJobUpdateBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        // action is non-null in the type, so this writes a string value, never null.
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
