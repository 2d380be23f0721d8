/*
 * Maps ActivityLogRequest to a JSON object with three integer keys, currentPage, pageSize and
 * actionStatus, using one shared Int adapter for all of them. fromJson collects each key into a
 * nullable local as it appears, in any order, then requires all three once the object ends. toJson
 * writes them in declaration order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivityLogRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActivityLogRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "pageSize",
      "actionStatus")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "currentPage")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): ActivityLogRequest {
    // Locals start null so an absent key can be told apart from a present one. A repeated key
    // overwrites the earlier value: pageSize 10 then 20 yields 20.
    var currentPage: Int? = null
    var pageSize: Int? = null
    var actionStatus: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here at once, while a key that never appears is caught
        // only after endObject.
        0 -> currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage",
            "currentPage", reader)
        1 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
            "pageSize", reader)
        2 -> actionStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionStatus",
            "actionStatus", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActivityLogRequest(
        currentPage = currentPage ?: throw Util.missingProperty("currentPage", "currentPage",
            reader),
        pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader),
        actionStatus = actionStatus ?: throw Util.missingProperty("actionStatus", "actionStatus",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActivityLogRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentPage")
    intAdapter.toJson(writer, value_.currentPage)
    writer.name("pageSize")
    intAdapter.toJson(writer, value_.pageSize)
    writer.name("actionStatus")
    intAdapter.toJson(writer, value_.actionStatus)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ActivityLogRequest").append(')')
    }
}
