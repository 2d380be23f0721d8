/*
 * Maps ThirdTokenOssDTO to and from a one-key JSON object whose usage string must be present and
 * non-null. Other keys are read past and dropped.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ThirdTokenOssDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ThirdTokenOssDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("usage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "usage")

  /**
   * 38 is the exact string length: 21 for the prefix, 16 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ThirdTokenOssDTO").append(')') }

  override fun fromJson(reader: JsonReader): ThirdTokenOssDTO {
    reader.beginObject()
    var usage: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null usage value throws unexpectedNull here, which is distinct from the missing-key
        // error raised after the loop.
        0 -> usage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usage", "usage",
            reader)
      }
    }
    reader.endObject()
    return ThirdTokenOssDTO(
      usage = usage ?: throw Util.missingProperty("usage", "usage", reader)
    )
  }

  /**
   * Writes only the usage key, and a null DTO is refused rather than emitted as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ThirdTokenOssDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("usage")
    stringAdapter.toJson(writer, value_.usage)
    writer.endObject()
  }
}
