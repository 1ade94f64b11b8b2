/*
 * Reads and writes the nested BusinessRuleAccess object, whose only field is the integer data.
 * fromJson loops over the object's names, reads data through Moshi's boxed Integer adapter and
 * skips every other name. toJson writes data back under the same name. The outer response adapter
 * reaches this one through Moshi when it parses interactionStudio.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi looks this adapter up by the nested class's name, with "$" replaced by "_".
 */
class BusinessRuleAccessResponse_BusinessRuleAccessJsonAdapter(moshi: Moshi) :
    JsonAdapter<BusinessRuleAccessResponse.BusinessRuleAccess>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(BusinessRuleAccessResponse.BusinessRuleAccess)"

    /**
     * data may be absent or null; either way it stays null.
     */
    override fun fromJson(reader: JsonReader): BusinessRuleAccessResponse.BusinessRuleAccess {
        var data: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The boxed Integer adapter accepts JSON null. A number that is not a whole int,
                // such as 1.5, fails with JsonDataException instead of being rounded. A repeated
                // data name keeps the last value.
                0 -> data = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BusinessRuleAccessResponse.BusinessRuleAccess(data = data)
    }

    override fun toJson(writer: JsonWriter, value: BusinessRuleAccessResponse.BusinessRuleAccess?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableIntAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
