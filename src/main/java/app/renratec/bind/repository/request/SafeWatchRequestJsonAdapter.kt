/*
 * Reads and writes SafeWatchRequest, a type with no properties. Any JSON object, whatever its
 * keys, becomes a new instance, and writing always produces {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SafeWatchRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SafeWatchRequest>() {
  /**
   * Empty, so selectName matches nothing and each key is skipped together with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SafeWatchRequest").append(')') }

  override fun fromJson(reader: JsonReader): SafeWatchRequest {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SafeWatchRequest()
  }

  override fun toJson(writer: JsonWriter, value_: SafeWatchRequest?) {
    // Null input throws; writing a null needs a nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
