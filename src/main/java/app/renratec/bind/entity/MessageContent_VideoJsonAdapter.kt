/*
 * Reads a JSON object with a required url string and expiredTs number into MessageContent.Video,
 * and writes both back. Unknown keys are skipped, and a key given twice keeps its last value.
 */
package app.renratec.bind.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageContent_VideoJsonAdapter(
  moshi: Moshi,
): JsonAdapter<MessageContent.Video>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "expiredTs")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  private val expiredTsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiredTs")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageContent.Video {
    reader.beginObject()
    var url: String? = null
    var expiredTs: Long? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 and 1 follow the order of the keys in options; a JSON null throws here at once,
        // while a missing key is caught only after the loop.
        0 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> expiredTs = expiredTsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiredTs",
            "expiredTs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, so building throws missingProperty
    // naming that key.
    return MessageContent.Video(
      url = url ?: throw Util.missingProperty("url", "url", reader),
      expiredTs = expiredTs ?: throw Util.missingProperty("expiredTs", "expiredTs", reader)
    )
  }

  /**
   * Both fields are written in a fixed order, url first; a null value throws instead of writing a
   * JSON null.
   */
  override fun toJson(writer: JsonWriter, value: MessageContent.Video?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.name("expiredTs")
    expiredTsAdapter.toJson(writer, value.expiredTs)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MessageContent.Video").append(')')
  }
}
