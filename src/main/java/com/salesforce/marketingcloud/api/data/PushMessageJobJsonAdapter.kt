/*
 * Converts PushMessageJob to and from a JSON object keyed by scheduledDate and status. Reading
 * walks the object once, matching each name to an index in options and handing values to the
 * string or int adapter. Unknown keys are skipped. The job is built only after the object closes,
 * so a missing or null field fails with JsonDataException instead of producing a partial object.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJobJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessageJob>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scheduledDate", "status")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scheduledDateString")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "status")

  override fun fromJson(reader: JsonReader): PushMessageJob {
    var scheduledDateString: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is scheduledDate and 1 is status, in the order given to options; -1 means a name
      // that matched neither.
      when (reader.selectName(this.options)) {
        0 -> scheduledDateString = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'scheduledDateString' was null at ${reader.path}")
        1 -> {
          val statusNonNull = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
          status = statusNonNull
        }
        -1 -> {
          // The unknown name and its whole value are both consumed so the reader stays aligned on
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // If a key appears twice in the input, the last value read wins because each match overwrites
    // the local variable.
    return PushMessageJob(
            scheduledDateString ?: throw JsonDataException("Required property 'scheduledDateString' missing at ${reader.path}"),
            status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: PushMessageJob?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("scheduledDate")
      stringAdapter.toJson(writer, value.scheduledDateString)
      writer.name("status")
      intAdapter.toJson(writer, value.status)
      writer.endObject()
    }
  }

  override fun toString(): String = "GeneratedJsonAdapter(PushMessageJob)"
}
