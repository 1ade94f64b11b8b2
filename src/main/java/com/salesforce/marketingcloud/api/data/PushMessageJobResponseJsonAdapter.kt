/*
 * Reads and writes PushMessageJobResponse as a JSON object with a single items key. The array is
 * passed whole to a list adapter obtained from Moshi, so each element is converted by the adapter
 * Moshi resolves for PushMessageJob.
 */
package com.salesforce.marketingcloud.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PushMessageJobResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessageJobResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")
  /**
   * Building the adapter from the parameterized List type lets Moshi convert each element, not an
   * untyped list.
   */
  private val listOfPushMessageJobAdapter: JsonAdapter<List<PushMessageJob>> = moshi.adapter(Types.newParameterizedType(List::class.java, PushMessageJob::class.java), emptySet(), "jobs")

  override fun fromJson(reader: JsonReader): PushMessageJobResponse {
    var jobs: List<PushMessageJob>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null for items throws here, while an absent items key fails at construction
        // below; an empty array yields an empty list.
        0 -> jobs = listOfPushMessageJobAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'jobs' was null at ${reader.path}")
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return PushMessageJobResponse(
        jobs ?: throw JsonDataException("Required property 'jobs' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: PushMessageJobResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("items")
      listOfPushMessageJobAdapter.toJson(writer, value.jobs)
      writer.endObject()
    }
  }

  override fun toString(): String = "GeneratedJsonAdapter(PushMessageJobResponse)"
}
