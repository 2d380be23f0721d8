/*
 * Maps PhoneUsageItemModel to and from JSON via Moshi, translating between the JSON keys and the
 * Kotlin property names. With no defaults to honour, it needs no bitmask or reflective
 * constructor: fromJson collects the four longs, then builds the model directly. toJson writes the
 * four keys in the same order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneUsageItemModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PhoneUsageItemModel>() {
  /**
   * Holds JSON key names, not property names; the index order matches the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("totalTime", "totalCount",
      "longestTime", "averageTime")

  /**
   * One primitive long adapter serves all four properties.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "serviceTotalTime")

  override fun fromJson(reader: JsonReader): PhoneUsageItemModel {
    reader.beginObject()
    // Nullable locals tell a key never seen (still null) from one that was read.
    var serviceTotalTime: Long? = null
    var unlockTimes: Long? = null
    var longestServiceTime: Long? = null
    var averageServiceTime: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws unexpectedNull, naming both the property and its JSON key.
        0 -> serviceTotalTime = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("serviceTotalTime", "totalTime", reader)
        1 -> unlockTimes = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("unlockTimes", "totalCount", reader)
        2 -> longestServiceTime = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("longestServiceTime", "longestTime", reader)
        3 -> averageServiceTime = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("averageServiceTime", "averageTime", reader)
      }
    }
    reader.endObject()
    // Any key still missing after the object ends throws missingProperty; a repeated key is
    // accepted, and its last value wins.
    return PhoneUsageItemModel(
        serviceTotalTime = serviceTotalTime ?: throw Util.missingProperty("serviceTotalTime",
            "totalTime", reader),
        unlockTimes = unlockTimes ?: throw Util.missingProperty("unlockTimes", "totalCount",
            reader),
        longestServiceTime = longestServiceTime ?: throw
            Util.missingProperty("longestServiceTime", "longestTime", reader),
        averageServiceTime = averageServiceTime ?: throw
            Util.missingProperty("averageServiceTime", "averageTime", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PhoneUsageItemModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalTime")
    longAdapter.toJson(writer, value.serviceTotalTime)

    writer.name("totalCount")
    longAdapter.toJson(writer, value.unlockTimes)

    writer.name("longestTime")
    longAdapter.toJson(writer, value.longestServiceTime)

    writer.name("averageTime")
    longAdapter.toJson(writer, value.averageServiceTime)

    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("PhoneUsageItemModel").append(')')
  }
}
