/*
 * Reads and writes BusinessRuleAccessResponse JSON with Moshi's streaming reader and writer.
 * fromJson walks the object's names once and passes the interactionStudio value to the adapter
 * Moshi supplies for the nested BusinessRuleAccess type. It skips any other name and builds the
 * response after the closing brace. toJson writes the single field back under the same name. Both
 * methods expect the reader or writer to be positioned at a JSON object.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BusinessRuleAccessResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessRuleAccessResponse>() {
    /**
     * selectName returns index 0 of these options for interactionStudio and -1 for every other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interactionStudio")

    private val nullableBusinessRuleAccessAdapter: JsonAdapter<BusinessRuleAccessResponse.BusinessRuleAccess?> =
        moshi.adapter(BusinessRuleAccessResponse.BusinessRuleAccess::class.java, emptySet(), "interactionStudio")

    override fun toString(): String = "GeneratedJsonAdapter(BusinessRuleAccessResponse)"

    /**
     * interactionStudio may be absent or null; either way it stays null.
     */
    override fun fromJson(reader: JsonReader): BusinessRuleAccessResponse {
        var interactionStudio: BusinessRuleAccessResponse.BusinessRuleAccess? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If interactionStudio appears twice, the later value overwrites the earlier one,
                // so the last one wins.
                0 -> interactionStudio = nullableBusinessRuleAccessAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BusinessRuleAccessResponse(interactionStudio = interactionStudio)
    }

    override fun toJson(writer: JsonWriter, value: BusinessRuleAccessResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interactionStudio")
        nullableBusinessRuleAccessAdapter.toJson(writer, value.interactionStudio)
        writer.endObject()
    }
}
